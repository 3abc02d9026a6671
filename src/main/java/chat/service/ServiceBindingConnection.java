/*
 * Connects Android service binding to ChatManager. On connect it wraps the binder as a
 * MessageService proxy, stores it in chatManager.service, registers chatManager.listener and
 * notifies the view. On disconnect it clears the stored service.
 */
package chat.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import core.im.socket.ipc.MessageService;

class ServiceBindingConnection implements ServiceConnection {

    final ChatManager chatManager;

    ServiceBindingConnection(ChatManager chatManager) {
        this.chatManager = chatManager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        chatManager.service = MessageService.Stub.asInterface(iBinder);
        try {
            chatManager.service.registerListener(chatManager.listener);
        } catch (RemoteException e) {
            // The exception is only printed, so onServiceBound still fires even when the listener
            // was not registered.
            e.printStackTrace();
        }
        chatManager.getView().onServiceBound();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        chatManager.service = null;
    }
}
