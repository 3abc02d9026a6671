/*
 * Stand-in for the log helper of the KF5 SDK's bundled camera view (named h_2, as the callers write
 * it): writes to the Android log.
 */
package com.chosen.cameraview.c;

import android.util.Log;

public final class h_2 {
    private h_2() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
