// Stand-in for the KF5 SDK's AIDL action callback (outside SDK); in-process only.
package kf5.sdk.ipc.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IActionCallback extends IInterface {
    void onResult(int code, String response) throws RemoteException;
}
