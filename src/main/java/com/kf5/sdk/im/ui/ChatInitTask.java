/*
 * Runnable that defers the chat activity's initChat call until it is run.
 */
package com.kf5.sdk.im.ui;

class ChatInitTask implements Runnable {
    final KF5ChatActivity chat;

    ChatInitTask(KF5ChatActivity chat) {
        this.chat = chat;
    }

    @Override
    public void run() {
        chat.initChat();
    }
}
