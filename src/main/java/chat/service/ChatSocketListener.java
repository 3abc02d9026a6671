/*
 * Relays socket events from the messaging service to ChatManager's view, logging each event first.
 * Most events map one-to-one to a view callback. onReconnect sets ChatManager.reconnecting and the
 * next onMessage clears it. onMessage parses each payload, gives the whole envelope to
 * handleEnvelope, then dispatches queue updates, messages, agent data and rating requests found in
 * its value object.
 */
package chat.service;

import android.os.RemoteException;
import android.text.TextUtils;

import com.kf5.sdk.system.utils.JsonUtils;
import com.kf5.sdk.system.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import core.im.sdk.R;
import core.im.socket.ipc.SocketListener;

class ChatSocketListener extends SocketListener.Stub {

    final ChatManager chatManager;

    ChatSocketListener(ChatManager chatManager) {
        this.chatManager = chatManager;
    }

    @Override
    public void connect() throws RemoteException {
        Logger.log("连接成功");
        chatManager.getView().onConnected();
    }

    @Override
    public void onReconnectAttempt(String message) throws RemoteException {
        Logger.log("尝试重连" + message);
        chatManager.getView().onTryReconnect(message);
    }

    @Override
    public void onReconnect(String message) throws RemoteException {
        Logger.log("重连" + message);
        chatManager.getView().onReconnect(message);
        // The flag stays true until the next onMessage clears it.
        chatManager.reconnecting = true;
    }

    @Override
    public void onConnectFail(String message) throws RemoteException {
        Logger.log("连接失败" + message);
        chatManager.getView().onConnectFail(message);
    }

    @Override
    public void onConnectFailed(String message) throws RemoteException {
        Logger.log("连接失败" + message);
        chatManager.getView().onConnectFailed(message);
    }

    @Override
    public void onConnectTimeout(String message) throws RemoteException {
        Logger.log("连接超时" + message);
        chatManager.getView().onConnectTimeout(message);
    }

    @Override
    public void onError(String message) throws RemoteException {
        Logger.log("连接异常" + message);
        chatManager.getView().onConnectException(message);
    }

    @Override
    public void onDisconnect(String message) throws RemoteException {
        Logger.log("断开连接" + message);
        chatManager.getView().onDisconnected(message);
    }

    @Override
    public void onReconnecting(String message) throws RemoteException {
        Logger.log("正在重连" + message);
        chatManager.getView().onReconnecting(message);
    }

    @Override
    public void onConnectError(String message) throws RemoteException {
        Logger.log("连接错误" + message);
        chatManager.getView().onConnectError(message);
        // Unlike the other failure events, this one also shows the not-connected error on top of
        // the view callback.
        chatManager.getView().showError(chatManager.getView().getContext().getString(R.string.kf5_not_connected));
    }

    @Override
    public void onMessage(String message) throws RemoteException {
        Logger.log("收到消息" + message);
        // The flag is cleared before parsing, so even a payload that fails to parse ends the
        // reconnecting state.
        if (chatManager.reconnecting) {
            chatManager.reconnecting = false;
        }
        try {
            JSONObject jsonObject = JsonUtils.parseObject(message);
            // Every parsed payload reaches handleEnvelope before its value is examined, even when
            // a later step throws.
            chatManager.handleEnvelope(jsonObject);
            JSONObject valueObj = JsonUtils.getJSONObject(jsonObject, "value");
            // getString throws when path is absent, and the catch then skips all value handling.
            String path = jsonObject.getString("path");
            //如果有排队情况的更新
            if (valueObj.has("queue_update")) {
                JSONObject queueUpdateObj = valueObj.getJSONObject("queue_update");
                chatManager.getView().onQueueUpdate(queueUpdateObj.toString());
            }
            // Messages take precedence. For value {messages:[...], agent:{...}}, handleMessages
            // runs and then handleAgent, and rating is never checked. A value holding only rating
            // reaches onRatingRequest only when path equals sdk.push.
            if (valueObj.has("messages")) {
                JSONArray messagesArr = JsonUtils.getJSONArray(valueObj, "messages");
                JSONObject agent;
                chatManager.handleMessages(messagesArr);
                if (valueObj.has("agent")) {
                    agent = JsonUtils.getJSONObject(valueObj, "agent");
                    chatManager.handleAgent(agent);
                }
            } else if (valueObj.has("agent")) {
                JSONObject agent = valueObj.getJSONObject("agent");
                chatManager.handleAgent(agent);
            } else if (valueObj.has("rating") && TextUtils.equals("sdk.push", path)) {
                //满意度评价推送
                chatManager.getView().onRatingRequest();
            }
        } catch (Exception e) {
            // Any parsing or handler exception is printed, and the rest of this payload is
            // dropped.
            e.printStackTrace();
        }
    }
}
