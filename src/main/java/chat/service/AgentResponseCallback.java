/*
 * Handles the reply to a request for a human agent and passes the result to the chat view held by
 * ChatManager. A nonzero return code becomes an error message followed by a NO_AGENT_ONLINE
 * failure. A zero code hands the raw reply string to onAgentMessage.
 */
package chat.service;

import android.os.RemoteException;

import com.kf5.sdk.im.entity.AgentFailureType;
import com.kf5.sdk.system.utils.JsonUtils;
import com.kf5.sdk.system.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import core.im.sdk.R;
import core.im.socket.ipc.RequestCallback;

class AgentResponseCallback extends RequestCallback.Stub {

    final ChatManager chatManager;

    AgentResponseCallback(ChatManager chatManager) {
        this.chatManager = chatManager;
    }

    @Override
    public void onResult(int returnCode, String returnValue) throws RemoteException {
        try {
            JSONObject returnObj = JsonUtils.parseObject(returnValue);
            Logger.log("收到了客服的信息" + returnObj.toString() + "====" + returnCode);
            // Any nonzero code counts as failure. Error 1001 swaps the server's message for the
            // localized no-agent-online string.
            if (returnCode != 0) {
                // getString throws when the reply has no message field, which jumps to the catch,
                // so the view then gets neither an error nor an agent failure.
                String message = returnObj.getString("message");
                if (returnObj.has("error") && returnObj.getInt("error") == 1001) {
                    chatManager.getView().showError(chatManager.getView().getContext().getString(R.string.kf5_no_agent_online));
                } else {
                    chatManager.getView().showError(message);
                }
                chatManager.getView().showAgentFailure(AgentFailureType.NO_AGENT_ONLINE);
            } else {
                chatManager.getView().onAgentMessage(returnCode, returnValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
