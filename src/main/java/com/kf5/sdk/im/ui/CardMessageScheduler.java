/*
 * Delays the card send by 200 ms by posting a CardMessageRunnable on the message list view.
 */
package com.kf5.sdk.im.ui;

class CardMessageScheduler implements Runnable {
    final KF5ChatActivity activity;

    CardMessageScheduler(KF5ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageListView.postDelayed(new CardMessageRunnable(this),200);
    }
}
