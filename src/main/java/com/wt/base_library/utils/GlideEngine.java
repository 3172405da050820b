/*
 * Supplies PictureSelector with one lazily created ImageEngine whose methods load through Glide in
 * four ways. These are a plain full load, a bitmap load that picks between a normal and a
 * subsampling long-picture view, a small rounded album cover, and a fixed-size center-cropped grid
 * thumbnail. Each call starts its own request through Glide.with(context), so the request follows
 * that context's lifecycle.
 */
package com.wt.base_library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image loader backed by Glide: previews, album covers and grid thumbnails.
 * One shared instance, from createGlideEngine().
 */
public class GlideEngine implements ImageEngine {

    /**
     * Shared instance, created on the first createGlideEngine call.
     */
    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Full picture, e.g. in the preview.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Preview that may be a long picture: a picture much taller than wide goes into the
     * scrollable, zoomable longImageView, any other into imageView. The callback hears when
     * loading starts and ends.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // asBitmap makes the target receive the decoded Bitmap, whose width and height decide
        // which of the two views shows it.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // callback may be null, so each hook checks it before reporting.
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed load only hides the loading indicator; neither view is changed.
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            protected void setResource(@Nullable Bitmap resource) {
                // Loading is reported finished before the null check, so the indicator hides even
                // when no bitmap arrives.
                if (callback != null) {
                    callback.onHideLoading();
                }
                if (resource == null) {
                    return;
                }
                // Without a longImageView, every picture counts as not long and goes into
                // imageView.
                boolean isLong = longImageView != null
                        && MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                if (longImageView != null) {
                    longImageView.setVisibility(isLong ? View.VISIBLE : View.GONE);
                }
                // view is the imageView passed to the ImageViewTarget constructor; exactly one of
                // the two views ends up visible.
                view.setVisibility(isLong ? View.GONE : View.VISIBLE);
                if (isLong) {
                    longImageView.setQuickScaleEnabled(true);
                    longImageView.setZoomEnabled(true);
                    longImageView.setDoubleTapZoomDuration(100);
                    // CENTER_CROP as the minimum scale makes the smallest zoom fill the view
                    // rather than fit inside it, so a tall picture is shown at full width.
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    // Glide owns the bitmap, so the view must not recycle it.
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                } else {
                    view.setImageBitmap(resource);
                }
            }
        });
    }

    /**
     * Album cover in the folder list: a small picture with rounded corners.
     */
    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // override asks Glide for 180 by 180 pixels and sizeMultiplier halves that, so the cover
        // is decoded at about 90 by 90 before centerCrop and rounding.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // A null resource blanks the view, so a reused list row does not keep the
                        // previous cover.
                        if (resource == null) {
                            view.setImageDrawable(null);
                            return;
                        }
                        RoundedBitmapDrawable drawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The radius is 8 bitmap pixels, out of roughly 90, not dp.
                        drawable.setCornerRadius(8);
                        view.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * Thumbnail in the picture grid.
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // override fixes the decoded size at 200 by 200 pixels whatever the ImageView's size;
        // centerCrop fills that square.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .into(imageView);
    }
}
