/*
 * A static forwarder to Android's Log.d; the private constructor prevents instances.
 */
package com.liulishuo.lingoplayer;

import android.util.Log;

/**
 * The player's log.
 */
final class ConfigPropertyImpl {
    private ConfigPropertyImpl() {
    }

    static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
