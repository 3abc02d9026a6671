/*
 * Drives the helper from watcher state events: tag 3 binds it to its activity via
 * bindAndImmersion, and tag 4 closes it. Other tags and progress events are ignored.
 */
package com.liulishuo.kion.thirdlib.ielse.imagewatcher;

import android.net.Uri;
import android.widget.ImageView;

class PrimaryOpenListener implements ImageWatcher.ImageWatcherListener {

    final ImageWatcherHelper helper;

    PrimaryOpenListener(ImageWatcherHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationProgress(ImageWatcher i, ImageView v, int p, Uri u, float f, int t) {
    }

    @Override
    public void onStateChanged(ImageWatcher i, int p, Uri u, int t) {
        if (t == 3) {
            helper.bindAndImmersion(helper.activity, helper);
        } else if (t == 4) {
            helper.close(helper.activity);
        }
    }
}
