/*
 * Derives the limits of an image row from the current screen width in pixels.
 */
package com.kf5.sdk.support.image;

import android.content.Context;

/**
 * Bounds of an image row: at most 45% and at least 20% of the screen width.
 */
public final class ImageSizeConfig {
    private ImageSizeConfig() {
    }

    public static int getMaxSize(Context context) {
        // The cast truncates: a screen 1080 px wide gives 486 here and 216 from getMinSize.
        return (int) (context.getResources().getDisplayMetrics().widthPixels * 0.45f);
    }

    public static int getMinSize(Context context) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels * 0.2f);
    }
}
