/*
 * Runs on the details screen once the requester is known, storing the requester's name as
 * authorName for replies made from then on.
 */
package com.kf5.sdk.ticket.ui;

import com.kf5.sdk.ticket.entity.Requester;

/** The visitor's replies go out under the requester's name. */
class RequesterLoadedRunnable implements Runnable {
    final FeedBackDetailsActivity activity;
    final Requester requester;

    RequesterLoadedRunnable(FeedBackDetailsActivity activity, Requester requester) {
        this.activity = activity;
        this.requester = requester;
    }

    @Override
    public void run() {
        activity.authorName = requester.getName();
    }
}
