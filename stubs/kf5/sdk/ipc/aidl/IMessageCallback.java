// Stand-in for the KF5 SDK's AIDL client callback (outside SDK); in-process only.
package kf5.sdk.ipc.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMessageCallback extends IInterface {
    void onMessage(String message) throws RemoteException;
    void onError(String message) throws RemoteException;
    void onDisconnect(String message) throws RemoteException;
    void onConnectError(String message) throws RemoteException;
    void onConnectTimeout(String message) throws RemoteException;
    void onReconnect(String message) throws RemoteException;
    void onReconnecting(String message) throws RemoteException;
    void onReconnectAttempt(String message) throws RemoteException;
    void connect() throws RemoteException;
    void onReconnectFailed(String message) throws RemoteException;
    void onReconnectError(String message) throws RemoteException;
}
