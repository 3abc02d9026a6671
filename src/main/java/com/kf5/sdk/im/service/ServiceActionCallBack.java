/*
 * Passes an action's outcome from the service back to the remote client's callback, as an integer
 * code plus the response text.
 */
package com.kf5.sdk.im.service;

import com.kf5Engine.service.api.ActionCallBack;

import kf5.sdk.ipc.aidl.IActionCallback;

class ServiceActionCallBack implements ActionCallBack {


    final MessageBinder messageBinder;
    final IActionCallback callback;

    ServiceActionCallBack(MessageBinder messageBinder, IActionCallback callback) {
        this.messageBinder = messageBinder;
        this.callback = callback;
    }

    @Override
    public void onActionResult(ActionResult result, String response) {
        int resultCode = 0;
        // FAILURE maps to -1; every other result maps to 0.
        switch (result) {
            case FAILURE:
                resultCode = -1;
                break;
            default:
                break;
        }
        try {
            callback.onResult(resultCode, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
