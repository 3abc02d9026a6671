/*
 * Supplies the feedback form's presenter to the MVP base, building a new FeedBackPresenter on
 * every create call.
 */
package com.kf5.sdk.ticket.ui;

import com.kf5.sdk.system.mvp.presenter.PresenterCreator;
import com.kf5.sdk.ticket.mvp.presenter.FeedBackPresenter;

class FeedBackPresenterCreator implements PresenterCreator<FeedBackPresenter> {
    final FeedBackActivity activity;

    FeedBackPresenterCreator(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public FeedBackPresenter create() {
        return new FeedBackPresenter();
    }
}
