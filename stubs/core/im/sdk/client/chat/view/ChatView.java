// Stand-in for the IM core's chat view contract (outside SDK): the callbacks the chat presenter
// (chat.service.ChatManager) and its socket callbacks make on the chat screen.
package core.im.sdk.client.chat.view;

import android.content.Context;

import com.kf5.sdk.im.entity.Agent;
import com.kf5.sdk.im.entity.AgentFailureType;
import com.kf5.sdk.im.entity.IMMessage;

import java.util.List;

public interface ChatView {
    Context getContext();
    void onServiceBound();
    void onConnected();
    void onTryReconnect(String message);
    void onReconnect(String message);
    void onReconnecting(String message);
    void onConnectFail(String message);
    void onConnectFailed(String message);
    void onConnectTimeout(String message);
    void onConnectException(String message);
    void onConnectError(String message);
    void onDisconnected(String reason);
    void onConnectionLost(String error);
    void showError(String message);
    void showAgentFailure(AgentFailureType failureType);
    void onAgentMessage(int code, String result);
    void onAgentResult(String jsonResult);
    void onAgentAssigned(Agent agent);
    void onAgentAssignFailed(AgentFailureType failureType);
    void onAgentLeft(String agentInfo);
    void onAgentTyping(String message);
    void onQueueUpdate(String queueJson);
    void onQueueIndexChanged(int code, String message);
    void onMessageReceived(String message);
    void onCountUpdated(int count);
    void onRatingRequest();
    void showRatingDialog();
    void onChatStatus(int status);
    void onPersonalInfoStatus(String result);
    void onSyncStatus(int status);
    void onHistoryLoaded(String message);
    void refreshList();
    void refreshMessages();
    void addMessages(List<IMMessage> messages);
    void onMessagesReceived(List<IMMessage> messages);
    void onRecallList(List<IMMessage> messages);
    void onMessagesRecalled(List<IMMessage> messages);
    void onNoticeShown(int code);
    void onRobotReply(String message);
    void onVisitorMessageSent(String status);
    void sendCustomFields();
    void onTitleChanged(String title);
    void onIdleCheck(int time);
    void onInputChanged(String input);
    void onFileUploadStarted(String message);
}
