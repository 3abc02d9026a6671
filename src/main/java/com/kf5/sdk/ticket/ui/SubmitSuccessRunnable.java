/*
 * Last step of the feedback submit: hides the loading, shows the success text and finishes the
 * form activity.
 */
package com.kf5.sdk.ticket.ui;

import com.kf5.sdk.R;

/**
 * The ticket is created: say so and close the form.
 */
class SubmitSuccessRunnable implements Runnable {
    final FeedBackActivity activity;

    SubmitSuccessRunnable(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissLoading();
        activity.showToast(activity.getString(R.string.kf5_submit_success));
        activity.finish();
    }
}
