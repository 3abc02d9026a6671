/*
 * Loader that owns a single presenter. Because the LoaderManager keeps loaders across
 * configuration changes, each new activity instance receives the same presenter. The creator is
 * called only when no presenter is held.
 */
package com.kf5.sdk.system.mvp.presenter;

import android.content.Context;

import androidx.loader.content.Loader;

/**
 * Keeps one presenter across configuration changes: it is created on first start and delivered
 * again on every later start.
 */
public class PresenterLoader<P> extends Loader<P> {
    private final PresenterCreator<P> creator;
    private P presenter;

    public PresenterLoader(Context context, PresenterCreator<P> creator) {
        super(context);
        this.creator = creator;
    }

    @Override
    protected void onStartLoading() {
        // The presenter is created only the first time; later starts, such as after a rotation,
        // deliver the same instance again.
        if (presenter == null) {
            presenter = creator.create();
        }
        deliverResult(presenter);
    }

    @Override
    protected void onReset() {
        // After a reset, the next start makes a fresh presenter from the creator.
        presenter = null;
    }
}
