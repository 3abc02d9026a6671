/*
 * Applies the result of a queue-cancel request to the chat screen, as a Runnable built with the
 * activity and a result code.
 */
package com.kf5.sdk.im.ui;

import chat.sdk.core.R;

class QueueCancelResultTask implements Runnable {
    final KF5ChatActivity chat;
    final int resultCode;

    QueueCancelResultTask(KF5ChatActivity chat, int resultCode) {
        this.chat = chat;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // Only 0 counts as success; queue messages are cleared and robot mode restored, while any
        // other code keeps them and shows a failure title.
        if (resultCode == 0) {
            chat.removeQueueMessages();
            if (BaseChatActivity.robotEnable) {
                chat.setTitleContent(chat.robotName);
                chat.inputPanel.switchToRobotInput();
            } else {
                // Without robot support only the title changes; the input panel keeps its current
                // mode.
                chat.setTitleContent(chat.getString(R.string.kf5_chat));
            }
        } else {
            chat.setTitleContent(chat.getString(R.string.kf5_cancel_queue_failed));
        }
    }
}
