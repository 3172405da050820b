/*
 * Shows a grid of image paths from a caller-supplied list, with an add tile appended while
 * selection is on and the list is below maxSize. Binding routes each cell: the add tile notifies
 * onConfirmListener with an empty string and then opens the camera or album through PictureUtils.
 * An image cell loads its normalized URL through GlideUtils and opens ImgDialog on tap. Deleting
 * removes the entry from the same list object the caller passed in, refreshes the whole adapter
 * and notifies the listener with "delet".
 */
package com.wt.base_library.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.wt.base_library.R;
import com.wt.base_library.listener.OnConfirmListener;
import com.wt.base_library.utils.GlideUtils;
import com.wt.base_library.utils.PictureUtils;
import com.wt.base_library.view.ImgDialog;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    /**
     * Upper bound on images; both the presence of the add tile and the album pick count (maxSize
     * minus current size) depend on it.
     */
    public int maxSize = 5;//最多5张
    Activity context;
    Fragment fragment;
    List<String> data;
    boolean isSelect = true;
    AlertDialog dialog;

    public void setPlaceHolderImgRes(int placeHolderImgRes) {
        this.placeHolderImgRes = placeHolderImgRes;
    }

    /**
     * Drawable shown on the add tile; the two main constructors default it to the small
     * placeholder.
     */
    public int placeHolderImgRes;

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;

    }

    public ImageAdapter(Activity activity, List<String> data, boolean isSelect, String tag) {
        context = activity;
        this.data = data;
        this.isSelect = isSelect;
        placeHolderImgRes = R.drawable.placeholder_small;
    }

    /**
     * Fragment variant: picking goes through the fragment, while inflation, Glide and the dialog
     * use its host activity.
     */
    public ImageAdapter(Fragment fragment, List<String> data, boolean isSelect, String tag) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.data = data;
        this.isSelect = isSelect;
        placeHolderImgRes = R.drawable.placeholder_small;
    }

    public ImageAdapter(Activity activity, List<String> data) {
        this(activity, data, true, "");
    }


    public ImageAdapter(Activity activity, List<String> data, int type) {
        this(activity, data, true, "");
        this.type = type;
    }

    public ImageAdapter(Fragment fragment, List<String> data) {
        this(fragment, data, true, "");

    }

    public ImageAdapter(Activity activity, List<String> data, boolean isSelect) {
        this(activity, data, false, "");

        this.data = data;
        this.isSelect = isSelect;
    }


    public ImageAdapter(Activity activity, List<String> data, boolean isSelect, boolean tag) {
        this(activity, data, isSelect, "");
        this.data = data;
        this.isSelect = isSelect;
    }


    public OnConfirmListener onConfirmListener;

    @NonNull
    @Override
    public ImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.base_item_image, null);
        return new ViewHolder(view);
    }

    /**
     * Static, so one value is shared by every ImageAdapter; 0 offers a camera/album chooser, 1
     * opens the camera directly, and only the int constructor sets it.
     */
    public static int type;//0-拍照或者选择，1-直接拍照

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The last position is the add tile only when getItemCount added a slot for it, e.g.
        // select mode, maxSize 5 and 3 images give positions 0 to 2 as images and 3 as the tile.
        if (isSelect && position == getItemCount() - 1 && data.size() < maxSize) {
            GlideUtils.loadRadioImageView(context, placeHolderImgRes, holder.ivImg);
            // The listener hears the tap before the picker opens.
            holder.ivImg.setOnClickListener(v -> {
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm("");
                }
                selectImg();
            });
            holder.ivDel.setVisibility(View.GONE);
        } else {
            // Paths already holding the image host prefix or a "storage" segment load as they are;
            // any other path is treated as relative and gets the host prefix prepended.
            if (data.get(position).contains("http://img.picstore.example/") || data.get(position).contains("storage")) {
                GlideUtils.loadRadioImageView(context, data.get(position), holder.ivImg);
            } else {
                GlideUtils.loadRadioImageView(context, "http://img.picstore.example/" + data.get(position), holder.ivImg);
            }
            holder.ivImg.setOnClickListener(v -> {
                showImg(position);
            });
            // The delete icon appears only in select mode.
            holder.ivDel.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        }
        holder.ivDel.setOnClickListener(v -> {
            data.remove(position);
            notifyDataSetChanged();
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm("delet");
            }
        });

    }

    /**
     * {@link ImageAdapter#onBindViewHolder(ViewHolder, int)}
     */
    private void showImg(int position) {
        // Builds full URLs for every image with the same prefix rule as binding; image positions
        // equal list indices because the add tile is always last, so the dialog opens on the
        // tapped image.
        List<String> list = new ArrayList<>();
        for (String s : data) {
            if (s.contains("http://img.picstore.example/") || s.contains("storage")) {
                list.add(s);
            } else {
                list.add("http://img.picstore.example/" + s);
            }
        }
        ImgDialog.show(context, list, position);
    }

    /**
     * {@link ImageAdapter#onBindViewHolder(ViewHolder, int)}
     */
    private void selectImg() {//选择图片

        // No fragment means the adapter was built from an activity, so the picker calls receive
        // the activity.
        if (fragment == null) {//activity

            switch (type) {
                case 0:
                    Log.e("ssss", "-selectImg(ImageAdapter.java:125)>>2");
                    final String[] stringItems = {"拍照", "从相册选取"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(stringItems, (dialog, which) -> {
                        if (which == 0) {
                            PictureUtils.INSTANCE.takePhoto(context);
                        } else {
                            // Only the remaining room is offered, e.g. maxSize 5 with 3 images
                            // allows 2 more.
                            PictureUtils.INSTANCE.selectPicture(context, maxSize - data.size(), true);
                        }
                    });
                    // The dialog is kept in a field after it is shown.
                    dialog = builder.create();
                    dialog.show();

                    break;
                case 1:

                    PictureUtils.INSTANCE.takePhoto(context);

                    break;
            }

        } else {//fragment
            switch (type) {
                case 0:

                    final String[] stringItems = {"拍照", "从相册选取"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    builder.setItems(stringItems, (dialog, which) -> {
                        if (which == 0) {
                            PictureUtils.INSTANCE.takePhoto(fragment);
                        } else {
                            // Same remaining-room count as the activity branch.
                            PictureUtils.INSTANCE.selectPicture(fragment, maxSize - data.size(), true);

                        }
                    });
                    dialog = builder.create();
                    dialog.show();
                    break;
                case 1:
                    PictureUtils.INSTANCE.takePhoto(fragment);

                    break;
            }
        }

    }


    @Override
    public int getItemCount() {
        // Adds one slot for the add tile while selecting and under the limit; once the list
        // reaches maxSize the tile disappears.
        return isSelect && data.size() < maxSize ? data.size() + 1 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImg, ivDel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            ivDel = itemView.findViewById(R.id.iv_del);
        }
    }


}
