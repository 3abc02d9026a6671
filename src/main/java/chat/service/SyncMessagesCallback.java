/*
 * Applies the result of a message sync. On status 0 the returned messages array, when present,
 * goes to ChatManager.handleMessages.
 */
package chat.service;

import android.os.RemoteException;

import com.kf5.sdk.system.utils.JsonUtils;
import com.kf5.sdk.system.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import core.im.socket.ipc.RequestCallback;

class SyncMessagesCallback extends RequestCallback.Stub {
    final ChatManager chatManager;
    SyncMessagesCallback(ChatManager chatManager) {
        this.chatManager = chatManager;
    }
    @Override
    public void onResult(int status, String returnValue) throws RemoteException {
        Logger.log("同步消息状态值" + status + "=====返回值====" + returnValue);

        if (status == 0) {
            JSONObject jsonObject = JsonUtils.parseObject(returnValue);
            JSONArray messages = JsonUtils.getJSONArray(jsonObject, "messages");
            if (messages != null) {
                chatManager.handleMessages(messages);
            }
        }
        // This runs for every status and only after any synced messages were handled, so the view
        // hears the status after they are applied.
        this.chatManager.getView().onSyncStatus(status);
    }
}
