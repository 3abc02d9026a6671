/*
 * Forwards the status code of a chat-status request straight to the view's onChatStatus and
 * ignores the returned string.
 */
package chat.service;

import android.os.RemoteException;

import core.im.socket.ipc.RequestCallback;

class ChatStatusCallback extends RequestCallback.Stub {
    final ChatManager chatManager;

    ChatStatusCallback(ChatManager chatManager) {
        this.chatManager = chatManager;
    }

    @Override
    public void onResult(int status, String returnValue) throws RemoteException {
        chatManager.getView().onChatStatus(status);
    }
}
