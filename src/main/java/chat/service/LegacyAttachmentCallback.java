/*
 * Logs the result of sending an attachment message through the legacy request. It then hands that
 * message, the status and the returned value to ChatManager.handleSendResult, which settles the
 * outcome for that message.
 */
package chat.service;

import android.os.RemoteException;

import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.system.utils.Logger;

import core.im.socket.ipc.RequestCallback;

class LegacyAttachmentCallback extends RequestCallback.Stub {
    final IMMessage message;
    final ChatManager chatManager;

    LegacyAttachmentCallback(ChatManager chatManager, IMMessage message) {
        this.chatManager = chatManager;
        this.message = message;
    }

    @Override
    public void onResult(int status, String returnValue) throws RemoteException {
        Logger.log("旧版发送附件消息状态码" + status
                + "返回值" + returnValue);
        chatManager.handleSendResult(message, status, returnValue);
    }
}
