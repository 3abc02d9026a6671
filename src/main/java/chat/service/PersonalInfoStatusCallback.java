/*
 * Logs the status of the personal-info initialization request and hands only the returned string
 * to the view's onPersonalInfoStatus. The status code goes only to the log.
 */
package chat.service;

import android.os.RemoteException;

import com.kf5.sdk.system.utils.Logger;

import core.im.socket.ipc.RequestCallback;

class PersonalInfoStatusCallback extends RequestCallback.Stub {
    final ChatManager chatManager;
    PersonalInfoStatusCallback(ChatManager chatManager) {
        this.chatManager = chatManager;
    }
    @Override
    public void onResult(int status, String returnValue) throws RemoteException {
        Logger.log("初始化个人信息状态值" + status + "=====返回值====" + returnValue);
        this.chatManager.getView().onPersonalInfoStatus(returnValue);
    }
}
