/*
 * Logs the send result of a robot message labelled with robotTag, and forwards message, status and
 * return value to ChatManager.handleSendResult. robotTag appears only in the log line.
 */
package chat.service;

import android.os.RemoteException;

import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.system.utils.Logger;

import core.im.socket.ipc.RequestCallback;

class RobotMessageCallback extends RequestCallback.Stub {
    final String robotTag;
    final IMMessage message;
    final ChatManager chatManager;

    RobotMessageCallback(ChatManager chatManager, String robotTag, IMMessage message) {
        this.chatManager = chatManager;
        this.robotTag = robotTag;
        this.message = message;
    }

    @Override
    public void onResult(int status, String returnValue) throws RemoteException {
        Logger.log("机器人消息返回值" + robotTag + "状态码" + status
                + "返回值" + returnValue);
        chatManager.handleSendResult(message, status, returnValue);
    }

}
