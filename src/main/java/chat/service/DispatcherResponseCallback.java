/*
 * Handles the reply to an agent-assignment request with the same rules as AgentResponseCallback.
 * Failures show an error and a NO_AGENT_ONLINE failure, and success goes to onAgentMessage.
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

class DispatcherResponseCallback extends RequestCallback.Stub {

    final ChatManager chatManager;

    DispatcherResponseCallback(ChatManager chatManager) {
        this.chatManager = chatManager;
    }

    @Override
    public void onResult(int returnCode, String returnValue) throws RemoteException {
        try {
            JSONObject returnObj = JsonUtils.parseObject(returnValue);
            Logger.log("触发器分配客服收到了客服的信息" + returnObj.toString() + "====" + returnCode);
            // Error 1001 shows the localized no-agent-online text, and any other failure shows the
            // server's own message.
            if (returnCode != 0) {
                // A reply without message throws here, and the catch leaves the view untouched.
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
