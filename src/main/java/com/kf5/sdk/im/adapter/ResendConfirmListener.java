/*
 * Carries out a confirmed resend. It closes the dialog, then, for a message shown in a
 * BaseChatActivity, deletes the stored copy by timestamp, removes it from the list and sends the
 * same content again as a new message. "chat.msg" and "chat.ai_send" text goes back through
 * sendTextMessage or sendAIMessage. "chat.upload" is resent as an image or audio file from its
 * local path, depending on the upload's file type.
 */
package com.kf5.sdk.im.adapter;

import android.text.TextUtils;

import com.kf5.sdk.im.entity.Upload;
import com.kf5.sdk.im.ui.BaseChatActivity;
import com.kf5.sdk.system.utils.DensityUtils;
import com.kf5.sdk.system.widget.MessageDialog;

import java.io.File;
import java.util.Collections;

import app.chat.core.storage.db.ChatDbManager;

/**
 * 消息重发的dialog确认监听
 *
 */
class ResendConfirmListener implements MessageDialog.OnButtonClickListener {
    final ProgressHolder.ResendClickListener clickListener;

    ResendConfirmListener(ProgressHolder.ResendClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        if (clickListener.context instanceof BaseChatActivity && clickListener.message != null) {
            BaseChatActivity activity = (BaseChatActivity) clickListener.context;
            String messageType = clickListener.message.getType();
            String content = clickListener.message.getMessage();
            // Other type strings only close the dialog.
            switch (messageType) {
                case "chat.ai_send":
                    ChatDbManager.deleteMessageByTimeStamp(clickListener.context, clickListener.message.getTimeStamp());
                    activity.removeMessage(clickListener.message);
                    activity.sendAIMessage(content);
                    break;
                case "chat.msg":
                    ChatDbManager.deleteMessageByTimeStamp(clickListener.context, clickListener.message.getTimeStamp());
                    activity.removeMessage(clickListener.message);
                    activity.sendTextMessage(content);
                    break;
                case "chat.upload":
                    Upload upload = clickListener.message.getUpload();
                    // An upload message without an Upload returns here, keeping its stored row and
                    // its place in the list.
                    if (upload == null)
                        return;
                    String fileType = upload.getType();
                    if (DensityUtils.isImage(fileType)) {
                        // The stored row is deleted before the path check, so with an empty local
                        // path the message leaves the database, stays on screen and nothing is
                        // sent.
                        ChatDbManager.deleteMessageByTimeStamp(clickListener.context, clickListener.message.getTimeStamp());
                        String path = upload.getLocalPath();
                        if (!TextUtils.isEmpty(path)) {
                            activity.removeMessage(clickListener.message);
                            activity.sendImageMessages(Collections.singletonList(new File(path)));
                        }
                    } else if (DensityUtils.isAudio(fileType)) {
                        ChatDbManager.deleteMessageByTimeStamp(clickListener.context, clickListener.message.getTimeStamp());
                        String path = upload.getLocalPath();
                        if (!TextUtils.isEmpty(path)) {
                            // For audio, the old message's text is handed to sendAudioMessage as
                            // its messageId argument.
                            String messageId = clickListener.message.getMessage();
                            activity.removeMessage(clickListener.message);
                            activity.sendAudioMessage(path, messageId);
                        }
                    }
                    break;
            }
        }
    }
}
