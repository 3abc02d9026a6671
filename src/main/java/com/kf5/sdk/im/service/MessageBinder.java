/*
 * Binder stub that bound clients call over AIDL. Each call is passed on to the owning
 * MessageService. Client event callbacks are kept in a RemoteCallbackList, which the service's
 * broadcaster reads from.
 */
package com.kf5.sdk.im.service;

import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import kf5.sdk.ipc.aidl.IActionCallback;
import kf5.sdk.ipc.aidl.IMessageCallback;
import kf5.sdk.ipc.aidl.IMessageService;

public class MessageBinder extends IMessageService.Stub {

    /**
     * Set once in the constructor; every remote call is passed to it.
     */
    private MessageService service;

    public MessageBinder(MessageService service) {
        this.service = service;
    }

    /**
     * Public so MessageService can hand it to the broadcaster and kill it on destroy.
     */
    public RemoteCallbackList<IMessageCallback> callbacks = new RemoteCallbackList<>();


    @Override
    public void executeAction(String data, IActionCallback callback) throws RemoteException {
        // Wraps the client's callback so the service's action result comes back as a result code.
        // data is passed as the single action argument.
        service.executeAction(new ServiceActionCallBack(this, callback), data);
    }

    @Override
    public void registerCallback(IMessageCallback callback) throws RemoteException {
        // The entry stays until it is unregistered or until the client's process dies, when
        // RemoteCallbackList drops it.
        callbacks.register(callback);
    }

    @Override
    public void connect() throws RemoteException {
        service.startConnection();
    }

    @Override
    public void dispatchBundle(Bundle data) throws RemoteException {
        service.dispatchBundle(data);
    }

    @Override
    public void disconnect() throws RemoteException {
        service.stopConnection();
    }

    @Override
    public boolean isConnected() throws RemoteException {
        return service.isServiceConnected();
    }

    @Override
    public void unregisterCallback(IMessageCallback callback) throws RemoteException {
        callbacks.unregister(callback);
    }


}
