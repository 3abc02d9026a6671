/*
 * Runs the common chat screen: messages are listed through MessageAdapter, input comes from
 * IMView, and a ChatManager presenter is driven through the connection steps. When the loader
 * delivers the presenter, onLoadFinished binds the message service. onServiceBound then fetches
 * the configuration. onConnected either opens the agent-group chooser or sends the custom fields
 * right away. Failures end in dialogs, toasts or subclass handlers. The flags agentChatting,
 * queueMessageShown and robotEnable together decide where typed text goes and whether input is
 * ready.
 */
package com.kf5.sdk.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.loader.content.Loader;

import chat.sdk.core.R;
import chat.sdk.core.im.settings.ChatSettings;
import chat.service.ChatManager;

import com.kf5.sdk.im.adapter.MessageAdapter;
import com.kf5.sdk.im.entity.AgentFailureType;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.IMMessageBuilder;
import com.kf5.sdk.im.entity.SelectAgentGroupItem;
import com.kf5.sdk.im.keyboard.widgets.IMView;
import com.kf5.sdk.im.widget.RatingDialog;
import com.kf5.sdk.system.album.AlbumPicker;
import com.kf5.sdk.system.base.BaseMVPActivity;
import com.kf5.sdk.system.entity.TitleBarProperty;
import com.kf5.sdk.system.utils.Logger;
import com.kf5.sdk.system.widget.ChatAlertDialog;
import com.kf5.sdk.ticket.ui.FeedBackActivity;
import com.kf5Engine.compress.ImageCompressor;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import core.im.sdk.client.chat.view.ChatView;

/**
 * The chat screen's common part: message list, input panel, and the steps from binding the message
 * service to a connected chat (service bound, configuration fetched, socket connected, custom
 * fields sent and an agent requested). Server callbacks arrive on worker threads and are moved to
 * the UI thread here or in KF5ChatActivity.
 */
public abstract class BaseChatActivity extends BaseMVPActivity<ChatManager, ChatView>
        implements ChatView, RatingDialog.OnRatingListener, IMView.Callback {

    /**
     * Request code that identifies the album picker's result in onActivityResult.
     */
    static final int REQUEST_IMAGE = 0x11;

    /**
     * Static, so it is shared by every instance of this screen. When true and no agent is
     * chatting, typed text goes to the robot.
     */
    static boolean robotEnable;

    final List<IMMessage> messageList = new ArrayList<>();
    MessageAdapter mAdapter;
    ListView messageListView;
    IMView inputPanel;
    RatingDialog ratingDialog;
    boolean agentChatting;
    boolean queueMessageShown;
    boolean canUseRobot;
    boolean inWorkTime;
    boolean assignQuestionEnabled;
    final List<SelectAgentGroupItem> assignQuestionOptions = new ArrayList<>();
    String agentIds;
    int forceAssign;
    String robotName;
    int rateLevelCount;
    JSONArray robotCategoryIds;
    JSONArray robotForumIds;
    /**
     * onLoadFinished can run more than once for one activity, and this flag limits the service
     * binding to the first call.
     */
    private boolean serviceRequested;
    private BroadcastReceiver groupReceiver;
    private ChatAlertDialog agentFailureDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.kf5_activity_kf5_chat;
    }

    @Override
    protected TitleBarProperty getTitleBarProperty() {
        return new TitleBarProperty.Builder().setTitleContent(getString(R.string.kf5_chat))
                .setRightViewVisible(true).setRightViewClick(true).setRightViewContent(getString(R.string.kf5_rating)).build();
    }

    @Override
    protected void initViews() {
        super.initViews();
        messageListView = findViewById(R.id.kf5_message_list);
        mAdapter = new MessageAdapter(this, messageList);
        messageListView.setAdapter(mAdapter);
        inputPanel = findViewById(R.id.kf5_im_view);
        inputPanel.setCallback(this);
        inputPanel.getInputEditText().setOnSizeChangedListener(new SizeChangedListener(this));
    }

    @Override
    public Loader<ChatManager> onCreateLoader(int id, Bundle args) {
        return new com.kf5.sdk.system.mvp.presenter.PresenterLoader<>(this, new PresenterFactory(this));
    }

    @Override
    public void onLoadFinished(Loader<ChatManager> loader, ChatManager data) {
        super.onLoadFinished(loader, data);
        if (!serviceRequested) {
            serviceRequested = true;
            showLoading(getString(R.string.kf5_connecting));
            presenter.bindService(getIntent().getStringExtra(KF5ChatActivity.UNIQUE_ID));
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy. The receiver exists only if the group chooser was
        // opened, so it is unregistered only in that case.
        if (presenter != null) presenter.unbindService();
        if (groupReceiver != null) unregisterReceiver(groupReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The title bar's right text is the rating entry; every other id goes to the base class
        // handler.
        if (v.getId() == R.id.kf5_right_text_view) {
            showRatingDialog();
        } else {
            super.onClick(v);
        }
    }

    // ---- connection steps ----

    @Override
    public void onServiceBound() {
        initChat();
    }

    /** Fetches the chat configuration; ParseConfigResultTask connects when it names a chat url. */
    void initChat() {
        HashMap<String, String> params = new HashMap<>();
        String visitor = getIntent().getStringExtra(KF5ChatActivity.UNIQUE_ID);
        // A missing visitor id is still sent, with an empty value, so the query always has the
        // key.
        params.put("visitor_id", visitor == null ? "" : visitor);
        // The configuration result comes back on OkHttp's thread to a ResultCallback built with
        // this activity.
        com.kf5.sdk.im.api.ChatApi.getInstance().getSdkConfig(params, new ResultCallback(this));
    }

    /** With an agent-group question, the visitor picks a group before an agent is requested. */
    @Override
    public void onConnected() {
        runOnUiThread(() -> {
            // Both the flag and a non-empty option list are required. With no options the chooser
            // would have nothing to show, so the custom fields go out directly.
            if (assignQuestionEnabled && !assignQuestionOptions.isEmpty()) {
                chooseAgentGroup();
            } else {
                sendCustomFields();
            }
        });
    }

    private void chooseAgentGroup() {
        // The receiver is created and registered once per activity, so opening the chooser again
        // adds no duplicate registration.
        if (groupReceiver == null) {
            groupReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The chosen key is handed to the presenter first. The connection then
                    // continues as it does when no question is set.
                    presenter.setAgentGroup(intent.getStringExtra("data_key"));
                    sendCustomFields();
                }
            };
            IntentFilter filter = new IntentFilter("com.chosen.kf5sdk.SELECT_AGENT_GROUP");
            // Receiver export flags exist from API 33. RECEIVER_NOT_EXPORTED keeps out broadcasts
            // sent by other apps.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(groupReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(groupReceiver, filter);
            }
        }
        // The options are copied into a new ArrayList because this extra takes an ArrayList of
        // Parcelables.
        startActivity(new Intent(this, AgentGroupChoseActivity.class)
                .putParcelableArrayListExtra(AgentGroupChoseActivity.EXTRA_OPTIONS_LIST, new ArrayList<>(assignQuestionOptions)));
    }

    @Override
    public void onAgentMessage(int code, String result) {
        // The code is dropped; only the result text is passed on.
        onAgentResult(result);
    }

    @Override
    public void onQueueUpdate(String queueJson) {
        // The queue position passed here is always 0, and the update itself is in the JSON.
        onQueueIndexChanged(0, queueJson);
    }

    @Override
    public void onRatingRequest() {
        showRatingDialog();
    }

    @Override
    public void onTryReconnect(String message) {
        // Reconnection progress is only logged; the screen does not change.
        Logger.log("try reconnect " + message);
    }

    @Override
    public void onReconnect(String message) {
        Logger.log("reconnect " + message);
    }

    @Override
    public void onReconnecting(String message) {
        Logger.log("reconnecting " + message);
    }

    @Override
    public void onConnectFail(String message) {
        onConnectFailed(message);
    }

    @Override
    public void onConnectTimeout(String message) {
        // A timeout and an exception are posted to the UI thread here, while onConnectFail passes
        // its message on directly.
        runOnUiThread(() -> onConnectError(message));
    }

    @Override
    public void onConnectException(String message) {
        runOnUiThread(() -> onConnectionLost(message));
    }

    @Override
    public void onChatStatus(int status) {
        // Chat, personal-info and sync statuses are only logged.
        Logger.log("chat status " + status);
    }

    @Override
    public void onPersonalInfoStatus(String result) {
        Logger.log("personal info " + result);
    }

    @Override
    public void onSyncStatus(int status) {
        Logger.log("sync status " + status);
    }

    @Override
    public void showError(String message) {
        runOnUiThread(() -> showToast(message));
    }

    /** No agent can take the visitor: offer to leave a message (the feedback screen). */
    @Override
    public void showAgentFailure(AgentFailureType failureType) {
        runOnUiThread(() -> {
            // The dialog is built once and reused. The isShowing check keeps a repeated failure
            // from showing it twice.
            if (agentFailureDialog == null) {
                agentFailureDialog = new ChatAlertDialog(this).setMessage(getString(R.string.kf5_no_agent_online))
                        .setFeedbackButton(getString(R.string.kf5_leave_message), new FeedBackDialogListener(this));
            }
            if (!agentFailureDialog.isShowing()) agentFailureDialog.show();
        });
    }

    // ---- message list ----

    @Override
    public void refreshList() {
        runOnUiThread(new RefreshListRunnable(this));
    }

    @Override
    public void onRecallList(List<IMMessage> messages) {
        runOnUiThread(() -> onMessagesRecalled(messages));
    }

    @Override
    public void addMessages(List<IMMessage> messages) {
        runOnUiThread(() -> {
            // The list changes only on the UI thread here. removeMessage below changes it on the
            // calling thread, so it must be called from the UI thread.
            messageList.addAll(messages);
            notifyMessageListChanged();
        });
    }

    public void removeMessage(IMMessage message) {
        messageList.remove(message);
        notifyMessageListChanged();
    }

    void notifyMessageListChanged() {
        mAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    void scrollToBottom() {
        // Posted to the list view, so the scroll runs later on the UI thread, after the current
        // change has been handled.
        messageListView.post(new ScrollToBottomRunnable(this));
    }

    // ---- sending ----

    @Override
    public void onSendText(String text) {
        // The robot answers only while no agent chats. Once agentChatting is true, text goes to
        // the agent even with the robot on.
        if (robotEnable && !agentChatting) {
            sendAIMessage(text);
        } else {
            sendTextMessage(text);
        }
    }

    public void sendTextMessage(String text) {
        IMMessage message = IMMessageBuilder.buildSendTextMessage(text);
        // The message is listed at once in SENDING state, before the presenter sends it.
        addMessages(IMMessageBuilder.addIMMessageToList(message));
        // Before any agent chat or queue, and with message-first set, the text goes out as a
        // temporary message instead of a normal one.
        if (!agentChatting && !queueMessageShown && ChatSettings.isMessageFirst(this)) {
            presenter.sendTempMessage(message);
        } else {
            presenter.sendTextMessage(message);
        }
    }

    public void sendAIMessage(String text) {
        IMMessage message = IMMessageBuilder.buildSendAIMessage(text);
        addMessages(IMMessageBuilder.addIMMessageToList(message));
        presenter.sendAIMessage(message);
    }

    public void sendProductLink(String link) {
        // A product link is sent as ordinary text and follows the same routing.
        sendTextMessage(link);
    }

    public void sendImageMessages(List<File> images) {
        for (File image : images) {
            // Each image gets its own compression call and callback with a one-element list,
            // rather than one call for the whole batch.
            ImageCompressor.compress(this, image, new MediaFileFilter(this), new ImageCompressCallback(this, Collections.singletonList(image)));
        }
    }

    /** messageId, when given, is the text the message carried before (a resend). */
    public void sendAudioMessage(String path, String messageId) {
        File file = new File(path);
        // Voice recordings use the file-message builder, so their upload type comes from the file
        // extension.
        IMMessage message = IMMessageBuilder.buildSendFileMessage(file);
        if (!TextUtils.isEmpty(messageId)) message.setMessage(messageId);
        addMessages(IMMessageBuilder.addIMMessageToList(message));
        presenter.uploadAttachment(message, file, false);
    }

    @Override
    public void onVoiceRecorded(float seconds, String filePath) {
        // An empty path means there is nothing to send. The duration is not used here.
        if (!TextUtils.isEmpty(filePath)) sendAudioMessage(filePath, null);
    }

    @Override
    public void onPickImage() {
        AlbumPicker.startImage(this, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            List<File> files = new ArrayList<>();
            // Uris without a resolvable path are skipped. If all are skipped, an empty list
            // reaches sendImageMessages, which then does nothing.
            for (Uri uri : com.chosen.album.a_2.n(data)) {
                String path = com.chosen.album.c.c.c_2.s(this, uri);
                if (!TextUtils.isEmpty(path)) files.add(new File(path));
            }
            sendImageMessages(files);
        }
    }

    // ---- queue ----

    /** Ready for input: an agent chats, the visitor waits in the queue, or the robot answers. */
    public boolean isInputReady() {
        return agentChatting || queueMessageShown || robotEnable;
    }

    /** Typing without an agent joins the queue, unless the visitor writes first. */
    public void prepareInput() {
        // With message-first set, nothing starts here and queueing waits for onTempMessageSent
        // instead.
        if (!ChatSettings.isMessageFirst(this)) startQueueing();
    }

    void startQueueing() {
        presenter.startQueue();
    }

    /** Leaving the queue to write a message instead. */
    public void openLeaveMessage() {
        // The queue is cancelled before the feedback screen opens, so the visitor is not left
        // queued while writing.
        presenter.cancelQueue();
        startActivity(new Intent(this, FeedBackActivity.class));
    }

    /** The message written first has been taken: now the visitor queues. */
    public void onTempMessageSent() {
        // Posted with runOnUiThread because the caller may be on a worker thread.
        runOnUiThread(this::startQueueing);
    }
}
