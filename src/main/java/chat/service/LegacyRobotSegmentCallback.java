/*
 * Logs the result of a legacy robot segment request and passes the held message, status and return
 * value to ChatManager.handleSendResult. Holding the message is what lets the result be matched
 * back to it.
 */
package chat.service;

import android.os.RemoteException;

import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.system.utils.Logger;

import core.im.socket.ipc.RequestCallback;

class LegacyRobotSegmentCallback extends RequestCallback.Stub {
    final IMMessage message;
    final ChatManager chatManager;

    LegacyRobotSegmentCallback(ChatManager chatManager, IMMessage message) {
        this.chatManager = chatManager;
        this.message = message;
    }

    @Override
    public void onResult(int status, String returnValue) throws RemoteException {
        Logger.log("老版机器人分词消息状态码" + status
                + "返回值" + returnValue);
        chatManager.handleSendResult(message, status, returnValue);
    }

}
