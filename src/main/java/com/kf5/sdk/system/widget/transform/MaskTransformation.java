/*
 * A Glide BitmapTransformation that center-crops every bitmap to the width and height given at
 * construction, ignoring the outWidth and outHeight that Glide passes in.
 */
package com.kf5.sdk.system.widget.transform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Scales an image row's bitmap to the row size; the bubble shape itself is drawn by MaskImage.
 */
public class MaskTransformation extends BitmapTransformation {
    private final int width;
    private final int height;
    private final boolean isAgent;
    private final boolean isVideo;

    public MaskTransformation(Context context, int width, int height, boolean isAgent, boolean isVideo) {
        this.width = width;
        this.height = height;
        this.isAgent = isAgent;
        this.isVideo = isVideo;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.centerCrop(pool, toTransform, width, height);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key covers all four fields, so rows that differ only in isAgent or isVideo are
        // cached separately. A 200x150 agent image that is not a video gives
        // "kf5.mask.200x150truefalse".
        messageDigest.update(("kf5.mask." + width + "x" + height + isAgent + isVideo).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        // equals and hashCode use the same four fields as the cache key, which Glide needs to
        // match transformations in its caches.
        return o instanceof MaskTransformation && ((MaskTransformation) o).width == width
                && ((MaskTransformation) o).height == height && ((MaskTransformation) o).isAgent == isAgent
                && ((MaskTransformation) o).isVideo == isVideo;
    }

    @Override
    public int hashCode() {
        return ((width * 31 + height) * 31 + (isAgent ? 1 : 0)) * 31 + (isVideo ? 1 : 0);
    }
}
