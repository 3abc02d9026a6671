/*
 * Computes display sizes for images and videos and writes them into a view's layout params. The
 * file readers first get the pixel size, either image bounds only or video metadata. fitSize then
 * scales that size, and applyTo sets the view's width and height from the result. fromVideoFile
 * takes its bounds from ImageSizeConfig, while the other readers get them from the caller.
 */
package com.kf5.sdk.support.image;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fits a media size into the row bounds, keeping its aspect ratio, and sizes the view to it.
 */
public final class ImageSizeUtils {
    private ImageSizeUtils() {
    }

    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The longer side becomes at most max; a side that would fall under min is raised to min.
     */
    public static Size fitSize(int width, int height, int max, int min) {
        // Zero or negative sides give 0x0, which applyTo then leaves unapplied.
        if (width <= 0 || height <= 0) return new Size(0, 0);
        // The scale is capped at 1, so small media is never enlarged except by the min rule.
        float scale = Math.min(1f, (float) max / Math.max(width, height));
        // Example: 1000x500 with max 300 and min 100 gives scale 0.3 and 300x150. 40x20 gives
        // 100x100, because both sides are raised to min.
        int w = Math.max(min, Math.round(width * scale));
        int h = Math.max(min, Math.round(height * scale));
        // The final clamp keeps both sides within max even when min is larger than max.
        return new Size(Math.min(w, max), Math.min(h, max));
    }

    public static Size fromSize(int width, int height, View view, int max, int min) {
        Size size = fitSize(width, height, max, min);
        applyTo(view, size);
        return size;
    }

    public static Size fromImageFile(String path, View view, int max, int min) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no bitmap is allocated. An unreadable file leaves outWidth
        // and outHeight at -1, and the size comes out 0x0.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return fromSize(options.outWidth, options.outHeight, view, max, min);
    }

    public static Size fromVideoFile(String path, View view) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A missing key gives null, which parseInt rejects with an exception; any such failure
            // makes the method return null.
            int w = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int max = ImageSizeConfig.getMaxSize(view.getContext());
            return fromSize(w, h, view, max, ImageSizeConfig.getMinSize(view.getContext()));
        } catch (Exception e) {
            return null;
        } finally {
            try {
                // Runs in finally, so the retriever is released on both success and failure;
                // errors from release are dropped.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static void applyTo(View view, Size size) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has no layout params yet is left unsized.
        if (params != null && size.width > 0 && size.height > 0) {
            params.width = size.width;
            params.height = size.height;
            view.setLayoutParams(params);
        }
    }
}
