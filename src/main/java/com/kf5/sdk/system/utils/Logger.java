/*
 * Writes debug messages under one fixed tag.
 */
package com.kf5.sdk.system.utils;

import android.util.Log;

/**
 * Debug log of the chat SDK.
 */
public final class Logger {
    private static final String TAG = "kf5";

    private Logger() {
    }

    public static void log(String message) {
        // valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.d(TAG, String.valueOf(message));
    }
}
