/*
 * Applies an agent-assignment result to the chat screen, as a Runnable handed an activity and an
 * agent. It always clears queue messages first. It then sets the title, the input mode and the
 * agentChatting flag. A missing agent, or one whose id is zero or less, counts as no agent; an
 * agent whose role is "robot" counts as robot chat.
 */
package com.kf5.sdk.im.ui;

import android.text.TextUtils;

import chat.sdk.core.R;
import com.kf5.sdk.im.entity.Agent;

class AgentInfoUpdater implements Runnable {
    final KF5ChatActivity chat;
    final Agent agent;

    AgentInfoUpdater(KF5ChatActivity chat, Agent agent) {
        this.chat = chat;
        this.agent = agent;
    }

    @Override
    public void run() {
        chat.removeQueueMessages();

        if (agent == null || agent.getId() <= 0) {
            chat.agentChatting = false;
            if (BaseChatActivity.robotEnable) {
                // Falls back to the default chat title when no robot name is set, so the title is
                // never left empty.
                chat.setTitleContent(!TextUtils.isEmpty(chat.robotName) ? chat.robotName : chat.getString(R.string.kf5_chat));
                chat.inputPanel.switchToRobotInput();
            } else {
                chat.setTitleContent(chat.getString(R.string.kf5_chat));
                // Without robot support the agent input stays active even though no agent is
                // assigned.
                chat.inputPanel.switchToAgentInput();
            }
        } else {
            chat.setTitleContent(agent.getDisplayName());

            // The role comparison is exact; any other role, including null, is treated as a human
            // agent and enables agentChatting.
            if (TextUtils.equals("robot", agent.getRole())) {
                chat.agentChatting = false;
                chat.inputPanel.switchToRobotInput();
            } else {
                chat.agentChatting = true;
                chat.inputPanel.switchToAgentInput();
            }
        }
    }
}
