/*
 * Presenter base that holds its view between attachView and detachView. Callers check
 * isViewAttached before using getView, which returns null otherwise.
 */
package com.kf5.sdk.system.mvp.presenter;

/**
 * A presenter holds its view only while the view is attached.
 */
public class BasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
