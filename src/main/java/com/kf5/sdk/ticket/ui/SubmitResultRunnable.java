/*
 * Second step of the feedback submit: after the upload, createTicket gets the token map, one entry
 * per uploaded file.
 */
package com.kf5.sdk.ticket.ui;

import java.util.Map;

/**
 * The attachments are uploaded: the ticket is created with their tokens.
 */
class SubmitResultRunnable implements Runnable {
    final FeedBackActivity activity;
    final Map<String, String> result;

    SubmitResultRunnable(FeedBackActivity activity, Map<String, String> result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.presenter.createTicket(result);
    }
}
