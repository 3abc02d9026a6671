/*
 * Wraps an HttpDataSource factory as a factory of its own. Every data source it hands out comes
 * straight from the wrapped factory's createDataSource, so that factory's settings decide how the
 * data source behaves.
 */
package com.liulishuo.lingoplayer;

import android.content.Context;

import com.google.android.exoplayer2.upstream.HttpDataSource;

/**
 * The custom http layer over a base http factory.
 */
class ConfiguredHttpFactory extends HttpDataSource.BaseFactory {
    private final HttpDataSource.BaseFactory baseFactory;

    ConfiguredHttpFactory(Context context, HttpDataSource.BaseFactory baseFactory) {
        this.baseFactory = baseFactory;
    }

    @Override
    protected HttpDataSource createDataSourceInternal() {
        return baseFactory.createDataSource();
    }
}
