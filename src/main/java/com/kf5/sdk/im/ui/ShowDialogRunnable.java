/*
 * Shows the rating dialog on the UI thread, creating it once with the current rateLevelCount; a
 * dialog that is already showing isn't shown again.
 */
package com.kf5.sdk.im.ui;

import com.kf5.sdk.im.widget.RatingDialog;

class ShowDialogRunnable implements Runnable {

    final KF5ChatActivity callback;

    ShowDialogRunnable(KF5ChatActivity kf5ChatActivity) {
        callback = kf5ChatActivity;
    }

    @Override
    public void run() {
        if (callback.ratingDialog == null) {
            // Later changes to rateLevelCount don't reach a dialog created earlier.
            callback.ratingDialog = new RatingDialog(callback,callback.rateLevelCount);
            callback.ratingDialog.setListener(callback);
        }
        if (!callback.ratingDialog.isShow()) {
            callback.ratingDialog.show();
        }
    }
}
