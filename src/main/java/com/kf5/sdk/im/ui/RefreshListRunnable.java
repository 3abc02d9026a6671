/*
 * Redraws the message list and then scrolls to the bottom, so the scroll accounts for rows just
 * added.
 */
package com.kf5.sdk.im.ui;

class RefreshListRunnable implements Runnable {

    final BaseChatActivity primaryActivity;

    RefreshListRunnable(BaseChatActivity primaryActivity) {
        this.primaryActivity = primaryActivity;
    }

    @Override
    public void run() {
        primaryActivity.mAdapter.notifyDataSetChanged();
        primaryActivity.scrollToBottom();
    }
}
