/*
 * Factory that PresenterLoader calls once to make its presenter.
 */
package com.kf5.sdk.system.mvp.presenter;

public interface PresenterCreator<P> {
    P create();
}
