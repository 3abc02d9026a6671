/*
 * Logs the outcome of setting one custom user parameter, tagged with its key. The status and
 * returned value only reach the log, never the view or ChatManager.
 */
package chat.service;

import android.os.RemoteException;

import com.kf5.sdk.system.utils.Logger;

import core.im.socket.ipc.RequestCallback;

class CustomParamCallback extends RequestCallback.Stub {
    final String paramKey;
    final ChatManager chatManager;

    CustomParamCallback(ChatManager chatManager, String paramKey) {
        this.chatManager = chatManager;
        this.paramKey = paramKey;
    }

    @Override
    public void onResult(int status, String returnValue) throws RemoteException {
        Logger.log("设置用户自定义内容的参数" + paramKey + "状态值" + status + "返回值" + returnValue);
    }
}
