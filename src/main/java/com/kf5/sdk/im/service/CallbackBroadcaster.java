/*
 * Sends each service event to every client callback registered in a RemoteCallbackList. Each event
 * method opens a broadcast, which captures the registered callbacks and returns their count. It
 * then calls the matching IMessageCallback method on each one and closes the broadcast. A
 * RemoteException from one client is printed, and the loop goes on to the rest.
 */
package com.kf5.sdk.im.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.kf5Engine.service.api.ServiceEventListener;

import kf5.sdk.ipc.aidl.IMessageCallback;

public class CallbackBroadcaster implements ServiceEventListener {

    /**
     * In MessageService this is the binder's list, so clients that register through the binder
     * receive these events.
     */
    private final RemoteCallbackList<IMessageCallback> callbacks;

    public CallbackBroadcaster(RemoteCallbackList<IMessageCallback> callbacks) {
        this.callbacks = callbacks;
    }




    /**
     * Must follow every beginBroadcast. RemoteCallbackList allows only one broadcast at a time and
     * throws if another begins before this one is finished.
     */
    private void endBroadcast() {
        callbacks.finishBroadcast();
    }


    /**
     * The returned count makes indices 0 to count-1 valid for getBroadcastItem until the broadcast
     * is finished.
     */
    private int beginBroadcastCount() {
        return callbacks.beginBroadcast();
    }


    @Override
    public void onMessage(String message) {
        // With no clients registered, the count is 0 and the loop is skipped, but the broadcast is
        // still finished.
        final int count = beginBroadcastCount();
        for (int i = 0; i < count; i++) {
            try {
                callbacks.getBroadcastItem(i).onMessage(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        endBroadcast();
    }

    /**
     * Same begin, loop, finish pattern as onMessage, forwarding the error text unchanged.
     */
    @Override
    public void onError(String message) {
        final int count = beginBroadcastCount();
        for (int i = 0; i < count; i++) {
            try {
                callbacks.getBroadcastItem(i).onError(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        endBroadcast();
    }

    @Override
    public void onDisconnect(String message) {
        final int count = beginBroadcastCount();
        for (int i = 0; i < count; i++) {
            try {
                callbacks.getBroadcastItem(i).onDisconnect(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        endBroadcast();
    }

    /**
     * The connection and reconnection events below all repeat this pattern, each calling the
     * client method of the same name with the same string.
     */
    @Override
    public void onConnectError(String message) {
        final int count = beginBroadcastCount();
        for (int i = 0; i < count; i++) {
            try {
                callbacks.getBroadcastItem(i).onConnectError(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        endBroadcast();
    }

    @Override
    public void onConnectTimeout(String message) {
        final int count = beginBroadcastCount();
        for (int i = 0; i < count; i++) {
            try {
                callbacks.getBroadcastItem(i).onConnectTimeout(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        endBroadcast();
    }

    @Override
    public void onReconnect(String message) {
        final int count = beginBroadcastCount();
        for (int i = 0; i < count; i++) {
            try {
                callbacks.getBroadcastItem(i).onReconnect(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        endBroadcast();
    }

    @Override
    public void onReconnecting(String message) {
        final int count = beginBroadcastCount();
        for (int i = 0; i < count; i++) {
            try {
                callbacks.getBroadcastItem(i).onReconnecting(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        endBroadcast();
    }

    @Override
    public void onReconnectAttempt(String message) {
        final int count = beginBroadcastCount();
        for (int i = 0; i < count; i++) {
            try {
                callbacks.getBroadcastItem(i).onReconnectAttempt(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        endBroadcast();
    }

    /**
     * The only event without a message; clients receive just the call.
     */
    @Override
    public void connect() {
        final int count = beginBroadcastCount();
        for (int i = 0; i < count; i++) {
            try {
                callbacks.getBroadcastItem(i).connect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        endBroadcast();
    }

    @Override
    public void onReconnectFailed(String message) {
        final int count = beginBroadcastCount();
        for (int i = 0; i < count; i++) {
            try {
                callbacks.getBroadcastItem(i).onReconnectFailed(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        endBroadcast();
    }

    @Override
    public void onReconnectError(String message) {
        final int count = beginBroadcastCount();
        for (int i = 0; i < count; i++) {
            try {
                callbacks.getBroadcastItem(i).onReconnectError(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        endBroadcast();
    }
}
