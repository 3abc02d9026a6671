/*
 * Applies a queue status update, given as a JSON string, to the chat screen. The input panel
 * switches to agent input before parsing, so that switch holds even if the JSON is malformed. An
 * "online" status updates the queue position unless the update is marked silent. Any other status
 * clears agentChatting, sets a no-agent title and reports NO_AGENT_ONLINE to the activity.
 * Exceptions are printed and swallowed, leaving the screen partly updated.
 */
package com.kf5.sdk.im.ui;

import android.text.TextUtils;

import chat.sdk.core.R;
import com.kf5.sdk.im.entity.AgentFailureType;
import com.kf5.sdk.system.utils.JsonUtils;

import org.json.JSONObject;

class QueueStatusUpdater implements Runnable {
    final KF5ChatActivity chat;
    final String queueJson;
    QueueStatusUpdater(KF5ChatActivity chat, String queueJson) {
        this.chat = chat;
        this.queueJson = queueJson;
    }

    @Override
    public void run() {
        try {
            chat.inputPanel.switchToAgentInput();
            JSONObject queueObj = JsonUtils.parseObject(queueJson);
            String status = JsonUtils.getString(queueObj, "status");
            if (TextUtils.equals("online", status)) {
                boolean silentQueue = JsonUtils.getBoolean(queueObj, "silent");
                if (!silentQueue) {
                    // The index is zero-based, so index 2 is shown to the user as position 3.
                    int queueIndex = JsonUtils.getInt(queueObj, "index");
                    chat.updateQueueMessage(chat.getString(R.string.kf5_update_queue_num, (queueIndex + 1)));
                }
            } else {
                chat.agentChatting = false;
                chat.setTitleContent(chat.getString(R.string.kf5_no_agent_online));
                chat.onAgentFailure(AgentFailureType.NO_AGENT_ONLINE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
