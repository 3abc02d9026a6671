/*
 * Shows a text as a short toast; as with any Toast, the call needs a thread with a Looper,
 * normally the main thread.
 */
package com.kf5.sdk.system.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
