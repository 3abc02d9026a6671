/*
 * Drives a chat session from the visitor's side on top of a bound message service. bindService and
 * then connect open the socket. Each request method wraps a path and a JSON value into an envelope
 * for sendRequest, with a callback object that later reports back here. Outgoing messages are
 * first stored and given a failure timer keyed by their timestamp; handleSendResult and
 * onMessagesFailed cancel that timer and record SUCCESS or FAILED. Pushed messages are parsed and
 * handed to the view on the main thread.
 */
package chat.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.kf5.sdk.im.entity.Agent;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.Status;
import com.kf5.sdk.system.mvp.presenter.BasePresenter;
import com.kf5.sdk.system.utils.Logger;
import com.kf5.sdk.system.utils.MessageParser;
import com.kf5.sdk.system.utils.ModelParser;
import com.kf5.sdk.system.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import chat.sdk.core.im.mvp.model.ChatModel;
import chat.upload.UploadHandlerFactory;
import core.im.sdk.client.chat.task.AttachmentUploader;
import core.im.sdk.client.chat.view.ChatView;
import core.im.sdk.client.data.MessageStore;
import core.im.socket.ipc.MessageService;
import core.im.socket.ipc.RequestCallback;
import core.im.socket.ipc.SocketListener;

/**
 * The chat presenter. It binds the message service, connects the socket with the visitor's
 * identity and sends the visitor's requests; answers and pushes come back through the callbacks
 * of this package and go to the chat view. A sent message that gets no answer within
 * SEND_TIMEOUT is marked failed.
 */
public class ChatManager extends BasePresenter<ChatView> {

    /**
     * Milliseconds, i.e. 30 seconds, counted from the moment a message is tracked.
     */
    static final long SEND_TIMEOUT = 30_000;

    final ChatModel model;
    /**
     * One listener instance serves the whole session, so unbindService unregisters the same object
     * that was registered.
     */
    final SocketListener listener = new ChatSocketListener(this);
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The timer runs on a daemon thread, so pending timeouts never keep the process alive. A
     * cancelled Timer cannot schedule again, which is why bindService replaces it.
     */
    Timer timer = new Timer("kf5-send-timeout", true);
    /**
     * Pending failure tasks, keyed by message timestamp. Every access happens inside a block
     * synchronized on the map itself.
     */
    private final Map<Long, FailureTimeoutTask> timeouts = new HashMap<>();
    private ServiceBindingConnection connection;
    /**
     * Stays null until the binding connects. send turns a null service into a failure answer, and
     * connect reports it as a connect error.
     */
    MessageService service;
    boolean reconnecting;
    String visitorId;
    String agentGroup;

    public ChatManager(ChatModel model) {
        this.model = model;
    }

    /** Binds the message service; the view hears onServiceBound once it is there. */
    public void bindService(String visitorId) {
        this.visitorId = visitorId;
        // Using the manager again after unbindService needs a fresh timer; any tasks still pending
        // on the old one are dropped.
        timer.cancel();
        timer = new Timer("kf5-send-timeout", true);
        // A view must be attached at this point, because getView() is used without a null check.
        Context context = getView().getContext();
        connection = new ServiceBindingConnection(this);
        context.bindService(new Intent(context, com.kf5.sdk.im.service.MessageService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService() {
        timer.cancel();
        if (connection != null && getView() != null) {
            try {
                // The binding may never have delivered the service. The unbind still runs, and a
                // RemoteException from the service does not stop it.
                if (service != null) {
                    service.unregisterListener(listener);
                    service.disconnect();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            getView().getContext().unbindService(connection);
            // Clearing the connection makes later calls skip this block, although the timer is
            // still cancelled each time.
            connection = null;
        }
    }

    public boolean isConnected() {
        try {
            return service != null && service.isConnected();
        } catch (RemoteException e) {
            // A remote failure counts as not connected.
            return false;
        }
    }

    /** Opens the socket at the saved chat url, as the visitor. */
    public void connect() {
        try {
            Bundle params = new Bundle();
            params.putString("chat_url", SPUtils.getChatUrl());
            params.putString("visitor_id", visitorId == null ? "" : visitorId);
            // With no service yet this throws, and the catch reports it to the view like any other
            // connect error.
            service.setConnectParams(params);
            service.connect();
        } catch (Exception e) {
            getView().onConnectError(e.getMessage());
        }
    }

    private void send(String path, JSONObject value, RequestCallback callback) {
        try {
            // The envelope is {"path": path, "value": value}, and a null value becomes {}, e.g.
            // chat.history sends {"path":"chat.history","value":{}}.
            JSONObject request = new JSONObject().put("path", path).put("value", value == null ? new JSONObject() : value);
            // An unbound service is turned into a RemoteException, so the one catch answers the
            // callback with status -1 and {"message": text]. This happens synchronously on the
            // caller's thread, and a null message becomes the text "null".
            if (service == null) throw new RemoteException("service not bound");
            service.sendRequest(request.toString(), callback);
        } catch (JSONException | RemoteException e) {
            try {
                callback.onResult(-1, new JSONObject().put("message", String.valueOf(e.getMessage())).toString());
            } catch (Exception ignored) {
            }
        }
    }

    /** The agent group the visitor chose; agents are then assigned by the group's trigger. */
    public void setAgentGroup(String key) {
        agentGroup = key;
    }

    public void requestAgent(boolean canUseRobot) {
        try {
            JSONObject value = new JSONObject().put("robot", canUseRobot);
            // put adds group_key to the same object and returns it. A chosen group also switches
            // the answer handler to DispatcherResponseCallback.
            if (agentGroup != null) {
                send("agent.assign", value.put("group_key", agentGroup), new DispatcherResponseCallback(this));
            } else {
                send("agent.assign", value, new AgentResponseCallback(this));
            }
        } catch (JSONException ignored) {
        }
    }

    public void submitCustomFields(JSONArray fields) {
        try {
            send("visitor.custom_fields", new JSONObject().put("fields", fields), new CustomParamCallback(this, "custom_fields"));
        } catch (JSONException ignored) {
        }
    }

    public void rateAgent(int score) {
        try {
            send("chat.rating", new JSONObject().put("rating", score), new RatingResultCallback(this));
        } catch (JSONException ignored) {
        }
    }

    public void requestHistoryMessages() {
        send("chat.history", null, new SyncMessagesCallback(this));
    }

    public void requestUnreadMessages() {
        send("chat.recalled", null, new RecallListCallback(this));
    }

    /** Joins the queue; the answer ({status, silent, index}) goes to onMessageReceived. */
    public void startQueue() {
        send("queue.join", null, new RequestCallback.Stub() {
            @Override
            public void onResult(int status, String returnValue) {
                // The raw answer goes to the view unparsed, and the status is ignored.
                getView().onMessageReceived(returnValue);
            }
        });
    }

    /** Leaves the queue; the result code (0 = left) goes to onCountUpdated. */
    public void cancelQueue() {
        send("queue.cancel", null, new RequestCallback.Stub() {
            @Override
            public void onResult(int status, String returnValue) {
                getView().onCountUpdated(status);
            }
        });
    }

    private void track(IMMessage message) {
        // The message is stored before sending, so it appears in the list even if the send fails
        // at once.
        MessageStore.save(getView().getContext(), message);
        model.save(message);
        FailureTimeoutTask task = new FailureTimeoutTask(this, message);
        synchronized (timeouts) {
            // The task is in the map before send runs, so even an answer given during send can
            // cancel it.
            timeouts.put(message.getTimeStamp(), task);
        }
        // This needs a live timer. Between unbindService and the next bindService the timer is
        // cancelled and cannot schedule.
        timer.schedule(task, SEND_TIMEOUT);
    }

    public void sendTextMessage(IMMessage message) {
        track(message);
        try {
            send("chat.msg", new JSONObject().put("message", message.getMessage()).put("timestamp", message.getTimeStamp()),
                    new TextSendCallback(this, message));
        } catch (JSONException ignored) {
        }
    }

    /** A message written before queueing; once taken, the view queues the visitor. */
    public void sendTempMessage(IMMessage message) {
        track(message);
        try {
            send("chat.msg", new JSONObject().put("message", message.getMessage()).put("timestamp", message.getTimeStamp()),
                    new TempMessageSendCallback(this, message, true));
        } catch (JSONException ignored) {
        }
    }

    public void sendAIMessage(IMMessage message) {
        track(message);
        try {
            send("chat.ai_send", new JSONObject().put("message", message.getMessage()).put("timestamp", message.getTimeStamp()),
                    new RobotMessageCallback(this, "ai", message));
        } catch (JSONException ignored) {
        }
    }

    /** Uploads the file of an image or voice message, then sends the message with its token. */
    public void uploadAttachment(IMMessage message, File file, boolean deleteFileAfterUpload) {
        // Tracking starts before the upload, so the upload and the later send together share the
        // 30-second window.
        track(message);
        Map<String, String> params = new HashMap<>();
        params.put("visitor_id", visitorId == null ? "" : visitorId);
        UploadHandlerFactory.create().upload(params, Collections.singletonList(file),
                AttachmentUploader.forward(new UploadCallback(this, deleteFileAfterUpload, file, message)));
    }

    public void uploadImage(IMMessage message, File file) {
        // The file is deleted after upload only when its path differs from the message's own local
        // path, so the message's original file is kept.
        uploadAttachment(message, file, !file.getAbsolutePath().equals(message.getUpload().getLocalPath()));
    }

    void sendUploadedAttachment(IMMessage message, String token) {
        try {
            // The token from the upload is sent together with the attachment's type, its url and
            // the message timestamp.
            send("chat.upload", new JSONObject().put("token", token).put("type", message.getUpload().getType())
                    .put("url", message.getUpload().getUrl()).put("timestamp", message.getTimeStamp()),
                    new LegacyAttachmentCallback(this, message));
        } catch (JSONException ignored) {
        }
    }

    private void cancelTimeout(IMMessage message) {
        FailureTimeoutTask task;
        synchronized (timeouts) {
            // The task is removed under the lock and cancelled outside it. A missing task, one
            // already fired or never tracked, makes this a no-op.
            task = timeouts.remove(message.getTimeStamp());
        }
        if (task != null) task.cancel();
    }

    /** status 0 means the server took the message; its answer carries the message id. */
    void handleSendResult(IMMessage message, int status, String returnValue) {
        cancelTimeout(message);
        if (status == 0) {
            try {
                // The answer's id replaces the message id; with no id the old one stays. An
                // unparsable answer still counts as success.
                message.setMessageId(new JSONObject(returnValue).optInt("id", message.getMessageId()));
            } catch (Exception ignored) {
            }
            message.setStatus(Status.SUCCESS);
            MessageStore.updateStatus(getView().getContext(), Status.SUCCESS, message.getTimeStamp());
            getView().refreshList();
        } else {
            String reason = null;
            try {
                // The reason is the answer's message field, or null if that field is absent or the
                // answer is not JSON. For example, send's own failure gives status -1 with
                // "service not bound", which is then shown.
                reason = new JSONObject(returnValue).optString("message", null);
            } catch (Exception ignored) {
            }
            onMessagesFailed(Collections.singletonList(message), false, status, reason);
        }
    }

    void onMessagesFailed(List<IMMessage> messages, boolean upload, int error, String errorMessage) {
        Logger.log("发送失败" + error + errorMessage);
        for (IMMessage message : messages) {
            // Each message's timer is cancelled, so the timeout cannot mark the message again
            // later.
            cancelTimeout(message);
            message.setStatus(Status.FAILED);
            MessageStore.updateStatus(getView().getContext(), Status.FAILED, message.getTimeStamp());
        }
        getView().refreshList();
        // Only a non-empty reason is shown; the list is refreshed either way.
        if (errorMessage != null && errorMessage.length() > 0) {
            getView().showError(errorMessage);
        }
    }

    /** Every pushed envelope is logged; its value is read by the socket listener. */
    void handleEnvelope(JSONObject envelope) {
        Logger.log("path=" + envelope.optString("path"));
    }

    void handleMessages(JSONArray messages) {
        List<IMMessage> list = MessageParser.getInstance().parseMessages(messages.toString());
        // An empty list posts nothing; otherwise the view gets the list on the main thread.
        if (!list.isEmpty()) mainHandler.post(() -> getView().onMessagesReceived(list));
    }

    void handleAgent(JSONObject agentObj) {
        Agent agent = ModelParser.getInstance().parseAgent(agentObj.toString());
        // Unlike handleMessages, this calls the view on whatever thread delivered the agent.
        getView().onAgentAssigned(agent);
    }
}
