/*
 * Loads images into ImageView widgets through Glide, pairing a source (a URL string, any object
 * Glide accepts, or a drawable name) with a placeholder, an error image, a disk caching mode and
 * an optional circle or rounded-corner transform. Most request options live in static fields. Each
 * field is created on its first use and reused by every later call. Where several methods fill the
 * same field, they build it with identical settings, so whichever runs first makes no difference
 * to the others.
 */
package com.wt.base_library.utils;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.wt.base_library.R;

public class GlideUtils {

    /**
     * Built with DiskCacheStrategy.NONE, so loads through it neither write nor read a disk cache
     * entry.
     */
    private static RequestOptions noCacheOptions;
    /**
     * Shared by loadImageView, loadLodalImageView and loadRoundImageView, which all build it with
     * the small placeholder, the same error image and full disk caching.
     */
    private static RequestOptions cacheOptions;

    /**
     * Shared by both rounded-transform loaders. The GlideRoundTransform inside it is constructed
     * with the context of the first call that creates the field, and is then reused.
     */
    private static RequestOptions raiodOptions;
    /**
     * Used only by loadCircleImageView, combining a CircleCrop transform with the small
     * placeholder and full disk caching.
     */
    private static RequestOptions circleOptions;

    public static void loadImageViewNoCache(Context context, String url, ImageView imageView) {
        if (noCacheOptions == null) {
            noCacheOptions = new RequestOptions().placeholder(R.drawable.placeholder_small).error(R.drawable.placeholder_small).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        Glide.with(context).load(url).apply(noCacheOptions).into(imageView);
    }

    public static void loadImageView(Context context, String url, ImageView imageView) {
        if (cacheOptions == null) {
            cacheOptions = new RequestOptions().placeholder(R.drawable.placeholder_small).error(R.drawable.placeholder_small).diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        Glide.with(context).load(url).apply(cacheOptions).into(imageView);
    }


    public static void loadRadioImageView(Context context, Object path, ImageView imageView) {
        if (raiodOptions == null) {
            raiodOptions = new RequestOptions().placeholder(R.drawable.placeholder_small).error(R.drawable.placeholder_small).transform(new GlideRoundTransform(context)).diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        Glide.with(context).load(path).apply(raiodOptions).into(imageView);
    }

    public static void loadRadioImageViewNoBase(Context context, Object path, ImageView imageView) {
        if (raiodOptions == null) {
            raiodOptions = new RequestOptions().placeholder(R.drawable.placeholder_small).error(R.drawable.placeholder_small).transform(new GlideRoundTransform(context)).diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        // Treats path as a name relative to a fixed image base and joins it by string
        // concatenation, so any object is turned into text with toString before loading.
        String picUrl = "http://img.example/"+path;
        Glide.with(context).load(picUrl).apply(raiodOptions).into(imageView);
    }


    public static void loadCircleImageView(Context context, Object path, ImageView imageView) {
        if (circleOptions == null) {
            circleOptions = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.placeholder_small).error(R.drawable.placeholder_small).diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        Glide.with(context).load(path).apply(circleOptions).into(imageView);
    }

    public static void loadCircleImageViewHead(Context context, Object path, ImageView imageView) {
        // Builds fresh options on every call instead of a cached field, with R.drawable.headpic as
        // both the placeholder and the error image.
        Glide.with(context).load(path).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.drawable.headpic).placeholder(R.drawable.headpic)).into(imageView);
    }

    public static void loadCircleLocation(Context context, Object path, ImageView imageView) {
        // Same as loadCircleImageViewHead, but R.drawable.trail_head is shown while loading and on
        // failure.
        Glide.with(context).load(path).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.drawable.trail_head).placeholder(R.drawable.trail_head)).into(imageView);
    }


    public static int getResource(Context context, String imageName) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the package has no drawable of that name.
        int resId = resources.getIdentifier(imageName, "drawable", context.getPackageName());// imageName 是图片名
        return resId;
    }

    public static void loadLodalImageView(Context context, String source, ImageView imageView) {
        if (cacheOptions == null) {
            cacheOptions = new RequestOptions().placeholder(R.drawable.placeholder_small).error(R.drawable.placeholder_small).diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        // The name is resolved to a resource id and Glide loads that id, so source is a drawable
        // resource name, not a file path or URL.
        int resId = getResource(context, source);
        Glide.with(context).load(resId).apply(cacheOptions).into(imageView);
    }

    public static void loadRoundImageView(Context context, String url, ImageView imageView) {
        if (cacheOptions == null) {
            cacheOptions = new RequestOptions().placeholder(R.drawable.placeholder_small).error(R.drawable.placeholder_small).diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        // Builds its own options on each call: RoundedCorners with a 5-pixel radius, plus the
        // small placeholder for both loading and failure.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(5)).placeholder(R.drawable.placeholder_small).error(R.drawable.placeholder_small)).into(imageView);
    }
    /**
     * 加载广告图片，和app内其它图片的区别是，失败的时候不加载任何占位图
     */
    public static void loadAdImage(Context context, String url, ImageView imageView) {
        // A new options object is made per call. It holds only a transparent color as the loading
        // placeholder and sets no error drawable or disk cache mode.
        RequestOptions options = new RequestOptions().placeholder(R.color.picture_color_transparent);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
