/*
 * Callback for the chat configuration request. Both outcomes move to the UI thread: success goes
 * to ParseConfigResultTask, and failure goes to ShowErrorRunnable, which toasts the reason.
 */
package com.kf5.sdk.im.ui;

import chat.sdk.core.system.http.AttachmentData;

class ResultCallback implements AttachmentData {
    final BaseChatActivity primaryActivity;

    ResultCallback(BaseChatActivity primaryActivity) {
        this.primaryActivity = primaryActivity;
    }

    @Override
    public void onFailure(String reason) {
        primaryActivity.runOnUiThread(new ShowErrorRunnable(this, reason));
    }

    @Override
    public void onSuccess(String response) {
        primaryActivity.runOnUiThread(new ParseConfigResultTask(this, response));
    }
}
