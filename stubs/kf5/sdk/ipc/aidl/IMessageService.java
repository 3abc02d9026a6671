// Stand-in for the KF5 SDK's AIDL message-service interface (outside SDK); the Stub is a local Binder.
package kf5.sdk.ipc.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMessageService extends IInterface {
    void executeAction(String data, IActionCallback callback) throws RemoteException;
    void registerCallback(IMessageCallback callback) throws RemoteException;
    void connect() throws RemoteException;
    void dispatchBundle(Bundle data) throws RemoteException;
    void disconnect() throws RemoteException;
    boolean isConnected() throws RemoteException;
    void unregisterCallback(IMessageCallback callback) throws RemoteException;

    /**
     * Has no onTransact, unlike a generated AIDL Stub.
     */
    abstract class Stub extends Binder implements IMessageService {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
