/*
 * Runs on the UI thread after a disconnect: it leaves agent chat mode, hides the loading indicator
 * and shows the not-connected title.
 */
package com.kf5.sdk.im.ui;

import chat.sdk.core.R;

class NotConnectedRunnable implements Runnable {
    final KF5ChatActivity activity;

    NotConnectedRunnable(KF5ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.agentChatting = false;
        activity.dismissLoading();
        activity.setTitleContent(activity.getString(R.string.kf5_not_connected));
    }
}
