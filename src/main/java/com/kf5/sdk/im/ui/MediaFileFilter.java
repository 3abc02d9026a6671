/*
 * Compression filter; apply lowercases the path before the check, so a file named PHOTO.GIF is
 * also passed through uncompressed.
 */
package com.kf5.sdk.im.ui;

import android.text.TextUtils;

import com.kf5Engine.compress.CompressFilter;

class MediaFileFilter implements CompressFilter {
    final BaseChatActivity primaryActivity;

    MediaFileFilter(BaseChatActivity o) {
        this.primaryActivity = o;
    }

    // Empty paths and GIFs are not compressed
    @Override
    public boolean apply(String path) {
        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
    }
}
