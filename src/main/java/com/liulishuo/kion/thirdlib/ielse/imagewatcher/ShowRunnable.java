/*
 * Deferred task that calls bindAndImmersion with the stored activity and captured helper. It skips
 * the call if the helper is no longer attached when the task runs.
 */
package com.liulishuo.kion.thirdlib.ielse.imagewatcher;

import androidx.fragment.app.FragmentActivity;

class ShowRunnable implements Runnable {

    final ImageWatcherHelper helper;
    final FragmentActivity activity;
    final ImageWatcherHelper capturedHelper;

    ShowRunnable(ImageWatcherHelper helper, FragmentActivity activity, ImageWatcherHelper capturedHelper) {
        this.helper = helper;
        this.activity = activity;
        this.capturedHelper = capturedHelper;
    }

    @Override
    public void run() {
        if (helper.isAttached()) {
            helper.bindAndImmersion(activity, capturedHelper);
        }
    }
}
