/*
 * Each createDataSource call returns a new anonymous DataSource; the constructor's builder, uri
 * and context are not stored.
 */
package com.liulishuo.lingoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Data sources of a local (file or asset) uri.
 */
class UriDataSourceFactory implements DataSource.Factory {
    UriDataSourceFactory(MediaSourceBuilder builder, Uri uri, Context context) {
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
        };
    }
}
