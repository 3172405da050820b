/*
 * Pager adapter for an image viewer shown inside an ImgDialog. Each page inflates a zoomable
 * PhotoView and loads its image with Glide. A tap on the photo, outside it, or on the ll view
 * dismisses the dialog.
 */
package com.sq.erp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.sq.erp.R;
import com.sq.erp.views.dialogs.ImgDialog;

import java.util.List;

public class ImgPagerAdapter extends PagerAdapter {

    List<?> imgList;
    Context context;
    ImgDialog dialog;

    public ImgPagerAdapter(Context context, List<?> list, ImgDialog dialog) {
        this.imgList = list;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        @SuppressLint("InflateParams")
        View view = View.inflate(context, R.layout.item_img, null);
        PhotoView photoView = view.findViewById(R.id.photo_view);
        view.findViewById(com.wt.crm.R.id.ll).setOnClickListener(v -> dialog.dismiss());
        photoView.setOnPhotoTapListener((view1, x, y) -> dialog.dismiss());
        photoView.setOnOutsidePhotoTapListener(view12 -> dialog.dismiss());
        // Each entry becomes a URL through toString(). Entries that do not already contain the
        // fixed image-host prefix get it prepended, so a bare path becomes a full URL while a full
        // URL is used as is.
        String imgUrl = imgList.get(position).toString();
        if (!imgUrl.contains("http://img.photostore.example/")) {
            imgUrl = "http://img.photostore.example/" + imgList.get(position).toString();
        }

        Glide.with(context).load(imgUrl).into(photoView);
        // The page is added to the container here, and the same view is returned as the page key.
        // isViewFromObject compares that key by identity, and destroyItem removes it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
