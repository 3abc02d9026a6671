/*
 * Supplies the details screen's presenter to the MVP base; every create call builds a new
 * FeedBackDetailsPresenter with no arguments.
 */
package com.kf5.sdk.ticket.ui;

import com.kf5.sdk.system.mvp.presenter.PresenterCreator;
import com.kf5.sdk.ticket.mvp.presenter.FeedBackDetailsPresenter;

class DetailsPresenterCreator implements PresenterCreator<FeedBackDetailsPresenter> {
    final FeedBackDetailsActivity activity;

    DetailsPresenterCreator(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public FeedBackDetailsPresenter create() {
        return new FeedBackDetailsPresenter();
    }
}
