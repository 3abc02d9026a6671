/*
 * Holds two helpers: a connectivity check and a keyboard hide that delegates to KeyboardUtils.
 */
package com.kf5.sdk.system.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.kf5.sdk.im.keyboard.utils.KeyboardUtils;

public final class Utils {
    private Utils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both give false, and a network that
        // exists but is not yet connected also counts as unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideSoftInput(Context context, View view) {
        // A null view is ignored.
        if (view != null) KeyboardUtils.hideKeyboard(view);
    }
}
