// Stand-in for the IM core's AIDL socket listener (outside SDK); in-process only.
package core.im.socket.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface SocketListener extends IInterface {
    void connect() throws RemoteException;
    void onReconnectAttempt(String message) throws RemoteException;
    void onReconnect(String message) throws RemoteException;
    void onConnectFail(String message) throws RemoteException;
    void onConnectFailed(String message) throws RemoteException;
    void onConnectTimeout(String message) throws RemoteException;
    void onError(String message) throws RemoteException;
    void onDisconnect(String message) throws RemoteException;
    void onReconnecting(String message) throws RemoteException;
    void onConnectError(String message) throws RemoteException;
    void onMessage(String message) throws RemoteException;

    /**
     * Has no onTransact, unlike a generated AIDL Stub.
     */
    abstract class Stub extends Binder implements SocketListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
