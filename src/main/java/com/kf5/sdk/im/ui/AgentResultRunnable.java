/*
 * Applies the agent-assignment result on the UI thread. It stores the rating scale and robot flag,
 * saves a returned agent, sets an interim title, clears queue messages, and requests history and
 * unread messages. Then it picks the input mode: robot input for an agent whose role is robot, and
 * agent input for any other agent. With no agent, it shows a queue notice when queue_index is zero
 * or more; otherwise ChatSettings decides between startQueueing and message-first input.
 */
package com.kf5.sdk.im.ui;

import android.text.TextUtils;

import chat.sdk.core.R;
import chat.sdk.core.im.db.ChatDatabase;
import chat.sdk.core.im.settings.ChatSettings;

import com.kf5.sdk.im.entity.Agent;
import com.kf5.sdk.system.utils.JsonUtils;
import com.kf5.sdk.system.utils.Logger;
import com.kf5.sdk.system.utils.ModelParser;

import org.json.JSONObject;

class AgentResultRunnable implements Runnable {
    final KF5ChatActivity activity;
    final String result;

    AgentResultRunnable(KF5ChatActivity activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // A null result leaves the activity untouched.
            if (result != null) {
                JSONObject object = JsonUtils.parse(result);
                JSONObject agentObj = JsonUtils.getJSONObject(object, "agent");
                JSONObject settingObj = JsonUtils.getJSONObject(object, "setting");
                activity.rateLevelCount = JsonUtils.getInt(settingObj, "rate_level_count");
                Agent agent = null;
                if (agentObj != null && agentObj.length() > 0) {
                    agent = ModelParser.getInstance().parseAgent(agentObj.toString());
                    // Only agents with a positive id are cached; an agent with id 0 still drives
                    // the title and input mode below.
                    if (agent.getId() > 0) {
                        ChatDatabase.saveAgent(activity, agent);
                    }
                }
                boolean robotEnable = JsonUtils.getBoolean(settingObj, "enable_robot");
                // The robot is usable only when both the config's can_use_robot value and this
                // enable_robot setting allow it.
                BaseChatActivity.robotEnable = activity.canUseRobot && robotEnable;
                // Interim title; each branch below sets its own, except the startQueueing path,
                // which doesn't set one here.
                activity.setTitleContent(activity.getString(R.string.kf5_allocating));
                activity.removeQueueMessages();
                activity.presenter.requestHistoryMessages();
                activity.presenter.requestUnreadMessages();
                if (agent != null) {
                    if (TextUtils.equals("robot", agent.getRole())) {
                        Logger.log("机器人状态");
                        activity.agentChatting = false;
                        activity.setTitleContent(agent.getDisplayName());
                        activity.inputPanel.switchToRobotInput();
                    } else {
                        Logger.log("人工客服聊天");
                        activity.agentChatting = true;
                        activity.setTitleContent(agent.getDisplayName());
                        activity.inputPanel.switchToAgentInput();
                    }
                } else {
                    activity.agentChatting = false;
                    int queueIndex = JsonUtils.getInt(object, "queue_index");
                    // A queue_index of -1 or lower means not queued. For example, 3 with
                    // visitor_queue_notify true shows the number 3, while false shows the generic
                    // waiting text.
                    if (queueIndex > -1) {
                        Logger.log("排队中。。。。。");
                        boolean showQueueNumber = JsonUtils.getBoolean(settingObj, "visitor_queue_notify");
                        activity.setTitleContent(activity.getString(R.string.kf5_queue_waiting));
                        if (showQueueNumber) {
                            activity.updateQueueMessage(activity.getString(R.string.kf5_update_queue_num, queueIndex));
                        } else {
                            activity.updateQueueMessage(activity.getString(R.string.kf5_update_queue));
                        }
                        activity.inputPanel.switchToAgentInput();
                    } else {
                        // With no agent and no queue, the message-first setting decides whether to
                        // join the queue now or let the visitor type first.
                        if (!ChatSettings.isMessageFirst(activity.mActivity)) {
                            Logger.log("无状态之先排队再发消息");
                            activity.startQueueing();
                            activity.inputPanel.switchToAgentInput();
                        } else {
                            activity.setTitleContent(activity.getString(R.string.kf5_chat));
                            activity.inputPanel.switchToMessageInput();
                            Logger.log("无状态之先发消息再排队");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure is printed; fields set before the failure, such as rateLevelCount,
            // keep their new values.
            e.printStackTrace();
        }
    }
}
