/*
 * Turns the result of a rating submission into a local system message. The chosen text is built
 * into a system message, listed through IMMessageBuilder.addIMMessageToList and appended with the
 * view's addMessages.
 */
package chat.service;

import android.os.RemoteException;
import android.util.Log;

import com.kf5.sdk.im.entity.IMMessageBuilder;

import core.im.sdk.R;
import core.im.socket.ipc.RequestCallback;

class RatingResultCallback extends RequestCallback.Stub {
    final ChatManager chatManager;
    RatingResultCallback(ChatManager chatManager) {
        this.chatManager = chatManager;
    }
    @Override
    public void onResult(int status, String returnValue) throws RemoteException {
        Log.i("D/OkHttp", returnValue);
        String result;
        // Status 0 picks the rating-success string. Every other code, negative ones included,
        // picks the rating-failed string.
        if (status == 0) {
            result = chatManager.getView().getContext().getString(R.string.kf5_rating_successfully);
        } else {
            result =  chatManager.getView().getContext().getString(R.string.kf5_rating_failed);
        }
        chatManager.getView().addMessages(IMMessageBuilder.addIMMessageToList(IMMessageBuilder.buildSystemMessage(result)));
    }
}
