/*
 * Activity base that gets its presenter from a loader, so the presenter survives configuration
 * changes. Subclasses supply onCreateLoader, normally a PresenterLoader, and must implement V
 * themselves, because the activity is cast to V when the presenter is attached.
 */
package com.kf5.sdk.system.base;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.kf5.sdk.system.mvp.presenter.BasePresenter;

/**
 * A kf5 screen with a presenter kept by a loader; the presenter is attached once the loader
 * delivers it and detached when the screen goes.
 */
public abstract class BaseMVPActivity<P extends BasePresenter<V>, V> extends BaseKf5Activity
        implements LoaderManager.LoaderCallbacks<P> {

    private static final int LOADER_ID = 0x501;
    public P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate, so presenter is still null inside initViews and initData.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(Loader<P> loader, P data) {
        presenter = data;
        // The cast is unchecked: a subclass that does not implement V fails only later, when the
        // view is used.
        presenter.attachView((V) this);
    }

    @Override
    public void onLoaderReset(Loader<P> loader) {
        presenter = null;
    }

    @Override
    protected void onDestroy() {
        // Only the link to the view is dropped; the loader keeps the presenter for the next
        // instance.
        if (presenter != null) presenter.detachView();
        super.onDestroy();
    }
}
