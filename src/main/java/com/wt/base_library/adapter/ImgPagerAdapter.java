/*
 * Pages through a list of images inside ImgDialog, one zoomable PhotoView per item loaded with
 * Glide; any tap on or beside the photo dismisses the dialog.
 */
package com.wt.base_library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.wt.base_library.R;
import com.wt.base_library.view.ImgDialog;

import java.util.List;

public class ImgPagerAdapter extends PagerAdapter {

    List<?> imgList;
    Context context;
    ImgDialog dialog;

    public ImgPagerAdapter(Context context, List<?> imgList, ImgDialog dialog) {
        this.imgList = imgList;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the inflated page view itself as the key, so an identity check
        // is enough.
        return view == o;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view1 = View.inflate(context, R.layout.base_item_img, null);
        PhotoView photoView = view1.findViewById(R.id.photo_view);
        // Both a tap on the image and one outside it close the owning dialog.
        photoView.setOnPhotoTapListener((view, x, y) -> {
            dialog.dismiss();
        });
        photoView.setOnOutsidePhotoTapListener(photoView1 -> {
            dialog.dismiss();
        });
        Glide.with(context).load(imgList.get(position)).into(photoView);
        container.addView(view1);
        return view1;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page view that instantiateItem added and returned as its key.
        container.removeView((View) object);
    }


}
