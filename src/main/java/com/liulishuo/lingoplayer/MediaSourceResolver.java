/*
 * Hook that maps a Uri to a caller's own MediaSource; returning null lets MediaSourceBuilder fall
 * back to its built-in schemes.
 */
package com.liulishuo.lingoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;

public interface MediaSourceResolver {

    /**
     * resolve lingo player uri
     */
    MediaSource resolve(Uri uri);

}
