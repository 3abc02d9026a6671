/*
 * Watcher listener that removes the helper's image view from its parent when a state change
 * arrives with tag 4; progress events are ignored.
 */
package com.liulishuo.kion.thirdlib.ielse.imagewatcher;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

class CloseListener implements ImageWatcher.ImageWatcherListener {

    final ImageWatcherHelper helper;

    CloseListener(ImageWatcherHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationProgress(ImageWatcher i, ImageView v, int p, Uri u, float f, int t) {
    }

    @Override
    public void onStateChanged(ImageWatcher i, int p, Uri u, int t) {
        if (t == 4) {
            // The null checks skip a missing view or one already removed, so repeated tag 4 events
            // do nothing.
            if (helper.imageView != null) {
                if (helper.imageView.getParent() != null) {
                    ((ViewGroup) helper.imageView.getParent()).removeView(helper.imageView);
                }
            }
        }
    }
}
