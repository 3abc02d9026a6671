/*
 * Completes an attachment upload. On HTTP success it reads the reply, stores the returned url on
 * the message and in MessageStore, then asks ChatManager to send the attachment with the returned
 * token. An error reply, an exception or a transport error each mark this single message failed
 * through onMessagesFailed. When deleteFileAfterUpload is set, the file is passed to f_2.v on each
 * of these paths.
 */
package chat.service;

import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.system.utils.JsonUtils;
import com.kf5.sdk.system.utils.Logger;

import java.io.File;
import java.util.Collections;

import org.json.JSONObject;

import core.im.sdk.client.chat.task.AttachmentUploader.UploadResult;
import core.im.sdk.client.data.MessageStore;
import core.im.sdk.common.net.http.HttpClient;

class UploadCallback implements HttpClient.Callback<UploadResult> {

    final ChatManager chatManager;
    final IMMessage message;
    final File file;
    final boolean deleteFileAfterUpload;

    UploadCallback(ChatManager chatManager, boolean deleteFileAfterUpload, File file, IMMessage message) {
        this.chatManager = chatManager;
        this.deleteFileAfterUpload = deleteFileAfterUpload;
        this.file = file;
        this.message = message;
    }

    @Override
    public void onSuccess(UploadResult response) {
        try {
            // This runs before the reply is parsed, so the file is passed on even when parsing
            // later throws.
            if (deleteFileAfterUpload) {
                com.chosen.imageviewer.c.c.f_2.v(file);
            }
            Logger.log("上传附件的返回值" + response.result);
            JSONObject uploadObj = JsonUtils.parseObject(response.result);
            if (uploadObj != null) {
                // A data object means success. Its token goes with the follow-up send, and its url
                // is what the message and the store keep. Without data, the reply's error and
                // message fields describe the failure.
                if (uploadObj.has("data")) {
                    JSONObject dataObj = JsonUtils.getJSONObject(uploadObj, "data");
                    String token = JsonUtils.getString(dataObj, "token");
                    String url = JsonUtils.getString(dataObj, "url");
                    message.getUpload().setUrl(url);
                    // The store row is matched by the message timestamp, the same key
                    // FailureTimeoutTask uses for status updates.
                    MessageStore.updateAttachment(chatManager.getView().getContext(), url, token, message.getTimeStamp());
                    chatManager.sendUploadedAttachment(message, token);
                } else {
                    int error = JsonUtils.getInt(uploadObj, "error");
                    String errorMessage = JsonUtils.getString(uploadObj, "message");
                    // The message is wrapped in a one-element list because onMessagesFailed takes
                    // a list. The server's error code passes through unchanged.
                    chatManager.onMessagesFailed(Collections.singletonList(message), true, error, errorMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (deleteFileAfterUpload) {
                com.chosen.imageviewer.c.c.f_2.v(file);
            }
            // -1 marks a failure with no server error code, and the exception text stands in as
            // the message.
            chatManager.onMessagesFailed(Collections.singletonList(message), true, -1, e.getMessage());
        }
    }

    @Override
    public void onError(String error) {
        Logger.log("上传失败" + error);
        if (deleteFileAfterUpload) {
            com.chosen.imageviewer.c.c.f_2.v(file);
        }
        // Transport errors use the same -1 code, with the error string as the message.
        chatManager.onMessagesFailed(Collections.singletonList(message), true, -1, error);
    }
}
