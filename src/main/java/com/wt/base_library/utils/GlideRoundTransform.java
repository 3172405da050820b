/*
 * Center-crops a bitmap to the requested size, then rounds its corners with a radius fixed at
 * construction from 4dp and the context's density. equals, hashCode and updateDiskCacheKey all
 * depend on ID and radius, so Glide reuses a cached result only for the same radius.
 */
package com.wt.base_library.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation for pictures with rounded corners: the picture is center-cropped to the
 * target size and its corners rounded with a 4dp radius.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.wt.base_library.utils.GlideRoundTransform";
    private static final int RADIUS_DP = 4;

    private final int radius;

    public GlideRoundTransform(Context context) {
        // At density 3.0 the radius is 12 pixels. Math.round keeps fractional densities from
        // truncating: 2.625 * 4 = 10.5 becomes 11.
        radius = Math.round(context.getResources().getDisplayMetrics().density * RADIUS_DP);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // The radius enters the disk cache key as 4 big-endian bytes, so transforms built for
        // different densities are cached apart.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
