/*
 * Runnable that asks the chat activity it holds to redraw its message list each time it runs.
 */
package com.kf5.sdk.im.ui;

/**
 * Redraws the list after messages were marked recalled.
 */
class RecallRefreshRunnable implements Runnable {
    final BaseChatActivity activity;

    RecallRefreshRunnable(BaseChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.notifyMessageListChanged();
    }
}
