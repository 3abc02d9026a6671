/*
 * Passes the context and uri straight to c_2.s in com.chosen.album.c.c and returns whatever it
 * gives back.
 */
package com.kf5.sdk.system.utils;

import android.content.Context;
import android.net.Uri;

/**
 * File path of a shared or picked uri, or null.
 */
public final class UriUtils {
    private UriUtils() {
    }

    public static String getPath(Context context, Uri uri) {
        return com.chosen.album.c.c.c_2.s(context, uri);
    }
}
