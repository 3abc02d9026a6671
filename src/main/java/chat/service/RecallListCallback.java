/*
 * Handles the reply to a recalled-messages request. On status 0 it parses the returned JSON, takes
 * its messages array, converts it into IMMessage objects with MessageParser and gives the list to
 * the view's onRecallList.
 */
package chat.service;

import android.os.RemoteException;

import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.system.utils.JsonUtils;
import com.kf5.sdk.system.utils.Logger;
import com.kf5.sdk.system.utils.MessageParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import core.im.socket.ipc.RequestCallback;

class RecallListCallback extends RequestCallback.Stub {
    final ChatManager chatManager;

    RecallListCallback(ChatManager chatManager) {
        this.chatManager = chatManager;
    }

    @Override
    public void onResult(int status, String returnValue) throws RemoteException {
        Logger.log("获取撤回消息列表返回值" + status + "=====返回值====" + returnValue);
        // A nonzero status is only logged, and the view gets no callback, not even an empty list.
        if (status == 0) {
            JSONObject jsonObject = JsonUtils.parseObject(returnValue);
            JSONArray messages = JsonUtils.getJSONArray(jsonObject, "messages");
            // A null messages array also leaves the view uncalled.
            if (messages != null) {
                List<IMMessage> imMsgs = MessageParser.getInstance().parseMessages(messages.toString());
                chatManager.getView().onRecallList(imMsgs);
            }
        }
    }
}
