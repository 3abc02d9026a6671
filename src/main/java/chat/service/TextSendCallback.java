/*
 * Logs the result of sending a text message and passes the held message, status and return value
 * to ChatManager.handleSendResult, which settles whether that message succeeded.
 */
package chat.service;

import android.os.RemoteException;

import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.system.utils.Logger;

import core.im.socket.ipc.RequestCallback;

class TextSendCallback extends RequestCallback.Stub {
    final ChatManager chatManager;
    final IMMessage message;

    TextSendCallback(ChatManager chatManager, IMMessage message) {
        this.chatManager = chatManager;
        this.message = message;
    }

    @Override
    public void onResult(int status, String returnValue) throws RemoteException {
        Logger.log("原版发送文本消息状态码" + status
                + "返回值" + returnValue);
        chatManager.handleSendResult(message, status, returnValue);
    }

}
