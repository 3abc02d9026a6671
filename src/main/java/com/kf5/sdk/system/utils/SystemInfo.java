/*
 * Builds a ticket title from a fixed prefix plus the device model and Android release; model X1 on
 * release 13 ends the title with "(X1, Android 13)".
 */
package com.kf5.sdk.system.utils;

import android.os.Build;

public final class SystemInfo {
    private SystemInfo() {
    }

    /** The title of a ticket left from the app: the device it came from. */
    public static String getFeedBackTitle() {
        return "来自Android客户端的反馈(" + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ")";
    }
}
