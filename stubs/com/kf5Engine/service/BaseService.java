// Stand-in for the KF5 engine's socket service (outside SDK). It keeps one socket to the chat server
// named by the "chat_url" bundle value (host:port, e.g. tcp://127.0.0.1:9000), speaking JSON lines:
// a request {"id":n,"path":..,"value":..} is answered by {"id":n,"code":c,"value":"..."}; lines
// without an id are server pushes and go to the event listener.
package com.kf5Engine.service;

import android.app.Service;
import android.net.Uri;
import android.os.Bundle;

import com.kf5Engine.service.api.ActionCallBack;
import com.kf5Engine.service.api.ServiceEventListener;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseService extends Service {

    private final Bundle params = new Bundle();
    private final Map<Integer, ActionCallBack> pending = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private ServiceEventListener eventListener;
    private volatile Socket socket;

    protected abstract ServiceEventListener createEventListener();

    private ServiceEventListener listener() {
        if (eventListener == null) eventListener = createEventListener();
        return eventListener;
    }

    protected void handleBundle(Bundle bundle) {
        if (bundle != null) params.putAll(bundle);
    }

    protected boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    protected void connect() {
        if (isConnected()) {
            listener().connect();
            return;
        }
        final String url = params.getString("chat_url");
        new Thread(() -> run(url), "kf5-socket").start();
    }

    private void run(String url) {
        Socket s;
        try {
            Uri uri = Uri.parse(url);
            s = new Socket(uri.getHost(), uri.getPort());
            JSONObject hello = new JSONObject();
            JSONObject value = new JSONObject();
            for (String key : params.keySet()) value.put(key, String.valueOf(params.get(key)));
            hello.put("path", "connect").put("value", value);
            write(s, hello.toString());
            socket = s;
        } catch (Exception e) {
            listener().onConnectError(String.valueOf(e.getMessage()));
            return;
        }
        listener().connect();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                JSONObject obj = new JSONObject(line);
                if (obj.has("id")) {
                    ActionCallBack cb = pending.remove(obj.getInt("id"));
                    if (cb != null) {
                        cb.onActionResult(obj.optInt("code") == 0 ? ActionCallBack.ActionResult.SUCCESS
                                : ActionCallBack.ActionResult.FAILURE, obj.optString("value"));
                    }
                } else {
                    listener().onMessage(line);
                }
            }
        } catch (Exception e) {
            listener().onError(String.valueOf(e.getMessage()));
        }
        socket = null;
        failPending();
        listener().onDisconnect("closed");
    }

    private void failPending() {
        for (Integer id : pending.keySet()) {
            ActionCallBack cb = pending.remove(id);
            if (cb != null) cb.onActionResult(ActionCallBack.ActionResult.FAILURE, "{\"message\":\"disconnected\"}");
        }
    }

    private static synchronized void write(Socket s, String line) throws Exception {
        OutputStream out = s.getOutputStream();
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /**
     * args[0] is the request JSON: {"path":..,"value":..}.
     */
    protected void performAction(ActionCallBack callback, Object... args) {
        Socket s = socket;
        int id = nextId.getAndIncrement();
        try {
            if (s == null) throw new IllegalStateException("not connected");
            JSONObject request = new JSONObject(String.valueOf(args[0]));
            request.put("id", id);
            pending.put(id, callback);
            write(s, request.toString());
        } catch (Exception e) {
            pending.remove(id);
            String answer;
            try {
                answer = new JSONObject().put("message", String.valueOf(e.getMessage())).toString();
            } catch (Exception ignored) {
                answer = "{}";
            }
            callback.onActionResult(ActionCallBack.ActionResult.FAILURE, answer);
        }
    }

    protected void disconnect() {
        Socket s = socket;
        socket = null;
        try {
            if (s != null) s.close();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }
}
