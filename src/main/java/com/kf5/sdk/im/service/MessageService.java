/*
 * Bound service that opens the message engine from BaseService to other processes. onCreate builds
 * the binder, onBind hands it to clients, and engine events go out through a CallbackBroadcaster
 * over the binder's callback list. The public methods give the binder access to the base class's
 * connect, disconnect, action and bundle handling.
 */
package com.kf5.sdk.im.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.kf5.sdk.system.utils.Logger;
import com.kf5Engine.service.BaseService;
import com.kf5Engine.service.api.ActionCallBack;
import com.kf5Engine.service.api.ServiceEventListener;

public class MessageService extends BaseService {

    private MessageBinder binder;

    public void executeAction(ActionCallBack callback, Object... args) {
        performAction(callback, args);
    }

    public void dispatchBundle(Bundle bundle) {
        handleBundle(bundle);
    }

    @Override
    protected ServiceEventListener createEventListener() {
        // Uses the binder's callback list, so clients registered through the binder receive the
        // engine's events.
        return new CallbackBroadcaster(binder.callbacks);
    }

    public void startConnection() {
        connect();
    }

    public boolean isServiceConnected() {
        return isConnected();
    }

    public void stopConnection() {
        disconnect();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the single binder made in onCreate.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("创建服务");
        binder = new MessageBinder(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("销毁服务");
        // kill unregisters all client callbacks, so no further events reach them after destroy.
        binder.callbacks.kill();
    }
}
