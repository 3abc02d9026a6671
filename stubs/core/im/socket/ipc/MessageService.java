// Stand-in for the IM core's socket service interface (outside SDK). Stub.asInterface adapts the
// binder of the app's com.kf5.sdk.im.service.MessageService (a kf5.sdk.ipc.aidl.IMessageService).
package core.im.socket.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import kf5.sdk.ipc.aidl.IActionCallback;
import kf5.sdk.ipc.aidl.IMessageCallback;
import kf5.sdk.ipc.aidl.IMessageService;

public interface MessageService {
    void registerListener(SocketListener listener) throws RemoteException;
    void unregisterListener(SocketListener listener) throws RemoteException;
    void sendRequest(String data, RequestCallback callback) throws RemoteException;
    void setConnectParams(Bundle params) throws RemoteException;
    void connect() throws RemoteException;
    void disconnect() throws RemoteException;
    boolean isConnected() throws RemoteException;

    abstract class Stub {
        public static MessageService asInterface(IBinder binder) {
            return binder instanceof IMessageService ? new Adapter((IMessageService) binder) : null;
        }
    }

    final class Adapter implements MessageService {
        private final IMessageService service;
        private final java.util.Map<SocketListener, IMessageCallback> registered = new java.util.concurrent.ConcurrentHashMap<>();

        Adapter(IMessageService service) {
            this.service = service;
        }

        @Override
        public void registerListener(final SocketListener l) throws RemoteException {
            IMessageCallback callback = new IMessageCallback() {
                public void onMessage(String m) throws RemoteException { l.onMessage(m); }
                public void onError(String m) throws RemoteException { l.onError(m); }
                public void onDisconnect(String m) throws RemoteException { l.onDisconnect(m); }
                public void onConnectError(String m) throws RemoteException { l.onConnectError(m); }
                public void onConnectTimeout(String m) throws RemoteException { l.onConnectTimeout(m); }
                public void onReconnect(String m) throws RemoteException { l.onReconnect(m); }
                public void onReconnecting(String m) throws RemoteException { l.onReconnecting(m); }
                public void onReconnectAttempt(String m) throws RemoteException { l.onReconnectAttempt(m); }
                public void connect() throws RemoteException { l.connect(); }
                public void onReconnectFailed(String m) throws RemoteException { l.onConnectFailed(m); }
                public void onReconnectError(String m) throws RemoteException { l.onConnectFail(m); }
                public IBinder asBinder() { return l.asBinder(); }
            };
            registered.put(l, callback);
            service.registerCallback(callback);
        }

        @Override
        public void unregisterListener(SocketListener l) throws RemoteException {
            IMessageCallback callback = registered.remove(l);
            if (callback != null) service.unregisterCallback(callback);
        }

        @Override
        public void sendRequest(String data, final RequestCallback callback) throws RemoteException {
            service.executeAction(data, new IActionCallback() {
                public void onResult(int code, String response) throws RemoteException {
                    if (callback != null) callback.onResult(code, response);
                }
                public IBinder asBinder() { return null; }
            });
        }

        @Override
        public void setConnectParams(Bundle params) throws RemoteException {
            service.dispatchBundle(params);
        }

        @Override
        public void connect() throws RemoteException {
            service.connect();
        }

        @Override
        public void disconnect() throws RemoteException {
            service.disconnect();
        }

        @Override
        public boolean isConnected() throws RemoteException {
            return service.isConnected();
        }
    }
}
