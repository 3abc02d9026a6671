// Stand-in for the IM core's AIDL request callback (outside SDK); in-process only.
package core.im.socket.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RequestCallback extends IInterface {
    void onResult(int status, String returnValue) throws RemoteException;

    /**
     * Has no onTransact, unlike a generated AIDL Stub.
     */
    abstract class Stub extends Binder implements RequestCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
