/*
 * Detects a repeated click on the same view within 500 ms, using state shared by all callers.
 */
package com.kf5.sdk.system.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A second click on the same view within 500 ms counts as a double click.
 */
public final class ClickUtils {
    private static final long INTERVAL = 500;
    private static long lastClickTime;
    private static int lastViewId;

    private ClickUtils() {
    }

    public static synchronized boolean isFastDoubleClick(View view) {
        long now = SystemClock.elapsedRealtime();
        int id = view == null ? 0 : view.getId();
        // Example: view A at 1000 ms, then A at 1300 ms, is fast; B at 1400 ms is not fast and
        // becomes the new last view.
        boolean fast = id == lastViewId && now - lastClickTime < INTERVAL;
        // Every call records itself, so a third rapid click is compared with the second one.
        lastClickTime = now;
        lastViewId = id;
        return fast;
    }
}
