/*
 * Reports the send result of a temporary message to ChatManager.handleSendResult. When
 * notifyOnSuccess was set, it also tells the hosting BaseChatActivity that the message went out.
 */
package chat.service;

import android.os.RemoteException;

import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.ui.BaseChatActivity;
import com.kf5.sdk.system.utils.Logger;

import core.im.socket.ipc.RequestCallback;

class TempMessageSendCallback extends RequestCallback.Stub {
    final ChatManager chatManager;
    final IMMessage message;
    final boolean notifyOnSuccess;

    TempMessageSendCallback(ChatManager chatManager, IMMessage message, boolean notifyOnSuccess) {
        this.chatManager = chatManager;
        this.message = message;
        this.notifyOnSuccess = notifyOnSuccess;
    }

    @Override
    public void onResult(int status, String returnValue) throws RemoteException {
        Logger.log("发送临时消息状态码" + status
                + "返回结果" + returnValue);
        chatManager.handleSendResult(message, status, returnValue);
        // The notice needs all three conditions: the flag, status 0, and a view context that is a
        // BaseChatActivity. Any other context skips the notice rather than failing the cast.
        if (notifyOnSuccess && status == 0 &&
                chatManager.getView().getContext() instanceof BaseChatActivity) {
            ((BaseChatActivity) chatManager.getView().getContext()).onTempMessageSent();
        }
    }
}
