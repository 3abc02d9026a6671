/*
 * A TimerTask that, when it fires, marks one message FAILED in memory, refreshes the view's list
 * and persists FAILED in MessageStore under the message timestamp.
 */
package chat.service;

import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.Status;

import java.util.TimerTask;

import core.im.sdk.client.data.MessageStore;

class FailureTimeoutTask extends TimerTask {
    final IMMessage message;
    final ChatManager chatManager;

    FailureTimeoutTask(ChatManager chatManager, IMMessage message) {
        this.chatManager = chatManager;
        this.message = message;
    }

    @Override
    public void run() {
        // The status is set before refreshList so that the redrawn list already shows the failure.
        message.setStatus(Status.FAILED);
        chatManager.getView().refreshList();
        MessageStore.updateStatus(chatManager.getView().getContext(), Status.FAILED, message.getTimeStamp());
    }
}
