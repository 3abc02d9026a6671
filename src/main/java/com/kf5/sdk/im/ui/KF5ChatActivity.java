/*
 * Chat screen that reacts to callbacks from the chat presenter. Callbacks that change views wrap
 * their work in small Runnables and hand them to runOnUiThread. Those Runnables read and write
 * this activity's shared fields, such as agentChatting, rateLevelCount and the message list. Queue
 * state appears as one queue.waiting message in messageList, which updateQueueMessage and
 * removeQueueMessages maintain. Extras stored by startWithParams are read back in
 * sendCustomFields. The card message extra is consumed when the idle check reports zero.
 */
package com.kf5.sdk.im.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import chat.sdk.core.R;
import chat.sdk.core.im.db.ChatDatabase;

import com.kf5.sdk.im.entity.Agent;
import com.kf5.sdk.im.entity.AgentFailureType;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.IMMessageBuilder;
import com.kf5.sdk.im.widget.RatingDialog;
import com.kf5.sdk.system.utils.Logger;
import com.kf5.sdk.system.utils.UriUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KF5ChatActivity extends BaseChatActivity {

    /**
     * Intent extra keys set by startWithParams and read back by sendCustomFields.
     */
    public static final String NET_TYPE = "NET_TYPE";
    public static final String PHONE_TYPE = "PHONE_TYPE";
    /**
     * Extra carrying card text, consumed once by CardMessageRunnable.
     */
    public static final String CARD_MESSAGE_CONTENT = "card_message_content";
    public static final String UNIQUE_ID = "UNIQUE_ID";
    public static final String APP_VERSION = "APP_VERSION";
    public static final String SYSTEM_VERSION = "SYSTEM_VERSION";

    /**
     * Updates the existing queue message, or adds one if none is shown yet.
     */
    final void updateQueueMessage(String content) {
        // Reuses the first queue.waiting message found, so repeated queue updates edit one bubble
        // instead of adding another.
        IMMessage queueMessage = null;
        for (IMMessage message : messageList) {
            if (TextUtils.equals("queue.waiting", message.getType())) {
                queueMessage = message;
                break;
            }
        }
        if (queueMessage != null) {
            queueMessage.setMessage(content);
        } else {
            IMMessage message = IMMessageBuilder.buildSendQueueMessage(content);
            Collections.addAll(messageList, message);
        }
        notifyMessageListChanged();
        // Set after the list is refreshed; removeQueueMessages clears it.
        queueMessageShown = true;
    }

    /**
     * Launches with no extras, so every custom field sent later has an empty value.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, KF5ChatActivity.class);
        context.startActivity(starter);
    }

    private void handleShareIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (TextUtils.equals(Intent.ACTION_SEND, action)) {
            if (TextUtils.isEmpty(type)) return;
            if (TextUtils.equals("text/plain", type)) {
                String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (!TextUtils.isEmpty(text)) {
                    sendTextMessage(text);
                }
            } else if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    // The image goes out only when its URI resolves to a path outside this app's
                    // data directory.
                    String imagePath = UriUtils.getPath(mActivity, imageUri);
                    if (!TextUtils.isEmpty(imagePath)) {
                        File imageFile = new File(imagePath);
                        if (!isAppPrivateFile(imageFile)) {
                            sendImageMessages(Collections.singletonList(imageFile));
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares canonical paths, so '..' segments and symlinks are resolved before the check. For
     * example, with dataDir /d/app, /d/app/f counts as private but /d/apps/f does not, because of
     * the separator.
     */
    private boolean isAppPrivateFile(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A path that can't be resolved counts as private, so the share is skipped.
            return true;
        }
    }

    final void removeQueueMessages() {
        // Matches are collected first and removed afterwards, because changing a standard
        // java.util list inside its own for-each loop fails fast.
        List<IMMessage> messagesToRemove = new ArrayList<>();
        for (IMMessage message : messageList) {
            if (TextUtils.equals("queue.waiting", message.getType())) {
                messagesToRemove.add(message);
            }
        }
        messageList.removeAll(messagesToRemove);
        notifyMessageListChanged();
        queueMessageShown = false;
    }

    @Override
    public void onCountUpdated(int count) {
        // This and the other callbacks below that touch views hand their work to a Runnable
        // through runOnUiThread.
        runOnUiThread(new QueueCancelResultTask(this,count));
    }

    @Override
    public void onNoticeShown(int code) {
        runOnUiThread(new ChatInitTask(this));
    }

    @Override
    public void refreshMessages() {
        notifyMessageListChanged();
    }

    @Override
    public void onConnectFailed(String message) {
        // A failed connection ends agent chat mode but, unlike onConnectError, leaves the loading
        // indicator up.
        this.agentChatting = false;
    }

    @Override
    public void onConnectError(String error) {
        this.agentChatting = false;
        dismissLoading();
    }

    @Override
    public void onAgentResult(String jsonResult) {
        runOnUiThread(new AgentResultRunnable(this,jsonResult));
    }

    @Override
    public void onMessageReceived(String message) {
        runOnUiThread(new QueueStatusUpdater(this,message));
    }

    @Override
    public void onDisconnected(String reason) {
        runOnUiThread(new NotConnectedRunnable(this));
    }

    @Override
    public void showRatingDialog() {
        runOnUiThread(new ShowDialogRunnable(this));
    }

    @Override
    public void onAgentLeft(String agentInfo) {
    }

    @Override
    public void onRobotReply(String message) {
    }

    @Override
    public void onVisitorMessageSent(String status) {
    }

    @Override
    public void sendCustomFields() {
        dismissLoading();
        presenter.requestAgent(canUseRobot);
        try {
            JSONArray fieldsArray = new JSONArray();

            JSONObject userNumber = new JSONObject();
            userNumber.put("name", "用户号");
            userNumber.put("value", getIntent().getStringExtra(UNIQUE_ID) == null ? "" : getIntent().getStringExtra(UNIQUE_ID));
            fieldsArray.put(userNumber);

            JSONObject appVersion = new JSONObject();
            appVersion.put("name", "APP版本号");
            appVersion.put("value", getIntent().getStringExtra(APP_VERSION) == null ? "" : getIntent().getStringExtra(APP_VERSION));
            fieldsArray.put(appVersion);

            JSONObject phoneType = new JSONObject();
            phoneType.put("name", "手机型号");
            phoneType.put("value", getIntent().getStringExtra(PHONE_TYPE) == null ? "" : getIntent().getStringExtra(PHONE_TYPE));
            fieldsArray.put(phoneType);

            JSONObject systemVersion = new JSONObject();
            systemVersion.put("name", "操作系统版本");
            systemVersion.put("value", getIntent().getStringExtra(SYSTEM_VERSION) == null ? "" : getIntent().getStringExtra(SYSTEM_VERSION));
            fieldsArray.put(systemVersion);

            JSONObject conncetType = new JSONObject();
            conncetType.put("name", "当前网络类型");
            conncetType.put("value", getIntent().getStringExtra(NET_TYPE) == null ? "" : getIntent().getStringExtra(NET_TYPE));
            fieldsArray.put(conncetType);
            Logger.log("自定义字段:"+fieldsArray.toString());
            // A JSON error skips the submission entirely, but the agent request above has already
            // gone out.
            presenter.submitCustomFields(fieldsArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void onTitleChanged(String title) {
        setTitleContent(title);
    }

    @Override
    public void onIdleCheck(int time) {
        // Only an idle time of 0 schedules the pending card message; CardMessageScheduler then
        // delays it by 200 ms.
        if (0 == time) {
            runOnUiThread(new CardMessageScheduler(this));
        }
    }

    @Override
    public void onInputChanged(String input) {
    }

    @Override
    public void onFileUploadStarted(String message) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onHistoryLoaded(String message) {
    }

    @Override
    public void onConnectionLost(String error) {
        this.agentChatting = false;
        dismissLoading();
    }

    @Override
    public void onQueueIndexChanged(int code, String message) {
        runOnUiThread(new QueueIndexRunnable(this, message));
    }

    @Override
    public void onMessagesRecalled(List<IMMessage> messageIds) {
        if(messageIds == null || messageIds.isEmpty()) return;
        boolean needRefresh = false;
        for(IMMessage messageId : messageIds){
            int id = messageId.getMessageId();
            int recalledStatus = messageId.getRecalledStatus();
            // Only status 1 marks a recall. Each match is stored in ChatDatabase and flagged in
            // memory, and the inner loop stops at the first item with that id that isn't already
            // recalled.
            if(recalledStatus == 1){
                for(IMMessage item : messageList){
                    if(item.getMessageId() == id && item.getRecalledStatus() != recalledStatus){
                        ChatDatabase.markMessageRecalled(this, id);
                        item.setRecalledStatus(1);
                        needRefresh = true;
                        break;
                    }
                }
            }
        }
        // One refresh is posted for the whole batch, and only if something changed; a delay of 0
        // still queues it behind current work on the list view's handler.
        if(needRefresh) {
            messageListView.postDelayed(new RecallRefreshRunnable(this), 0);
        }
    }

    @Override
    public void onMessagesReceived(List<IMMessage> messages) {
        List<IMMessage> parsedMessages = new ArrayList<>();
        for (IMMessage message : messages) {
            // A recalled message already in the list updates that item instead of being added
            // again; one not found is added with its recalled status.
            if (message.getRecalledStatus() == 1) {
                boolean hasUpdated = false;
                for (IMMessage item : messageList) {
                    if (item.getMessageId() == message.getMessageId()) {
                        item.setRecalledStatus(1);
                        hasUpdated = true;
                        break;
                    }
                }
                if (!hasUpdated) parsedMessages.add(message);
            } else {
                parsedMessages.add(message);
            }
        }
        addMessages(parsedMessages);
    }

    final void onAgentFailure(AgentFailureType failureType) {
        // Clears any queue notice before showing the failure, so the waiting bubble doesn't
        // remain.
        removeQueueMessages();
        setTitleContent(getString(R.string.kf5_chat));
        inputPanel.switchToAgentInput();
        showAgentFailure(failureType);
    }

    /**
     * Stores the device and app details as extras so sendCustomFields can submit them.
     */
    public static void startWithParams(Context context, String uniqueId, String appVersion,
                                       String systemVersion, String phoneType, String netType) {
        Intent starter = new Intent(context, KF5ChatActivity.class);
        starter.putExtra(UNIQUE_ID, uniqueId);
        starter.putExtra(APP_VERSION, appVersion);
        starter.putExtra(SYSTEM_VERSION, systemVersion);
        starter.putExtra(PHONE_TYPE, phoneType);
        starter.putExtra(NET_TYPE, netType);
        context.startActivity(starter);
    }

    @Override
    public void onAgentAssigned(Agent agent) {
        runOnUiThread(new AgentInfoUpdater(this,agent));
    }

    @Override
    public void onAgentTyping(String message) {
    }

    @Override
    public void onAgentAssignFailed(AgentFailureType failureType) {
        runOnUiThread(new FailureRunnable(this,failureType));
    }

    @Override
    public void onRatingSelected(RatingDialog dialog, int score) {
        dialog.dismiss();
        // A negative score closes the dialog without sending a rating.
        if (score >= 0) {
            presenter.rateAgent(score);
        }
    }
}
