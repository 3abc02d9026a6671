/*
 * Moves the message list selection, using the list view's bottom edge value as the position.
 */
package com.kf5.sdk.im.ui;

class ScrollToBottomRunnable implements Runnable {
    final BaseChatActivity primaryActivity;

    ScrollToBottomRunnable(BaseChatActivity primaryActivity) {
        this.primaryActivity = primaryActivity;
    }

    @Override
    public void run() {
        primaryActivity.messageListView.setSelection(primaryActivity.messageListView.getBottom());
    }
}
