/*
 * Runs on the UI thread for a failed configuration request: it hides the loading indicator and
 * shows the failure reason as a toast.
 */
package com.kf5.sdk.im.ui;

class ShowErrorRunnable implements Runnable {
    final ResultCallback primaryCallback;
    final String message;

    ShowErrorRunnable(ResultCallback primaryCallback, String message) {
        this.primaryCallback = primaryCallback;
        this.message = message;
    }

    @Override
    public void run() {
        primaryCallback.primaryActivity.dismissLoading();
        primaryCallback.primaryActivity.showToast(message);
    }
}
