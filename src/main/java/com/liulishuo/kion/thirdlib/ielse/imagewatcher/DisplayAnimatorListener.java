/*
 * Turns a display animation's start and end into watcher state events. With tag 3, listeners are
 * notified at start. With tag 4, they are notified at end, and if a close was requested the
 * watcher is marked detached and removed from its parent.
 */
package com.liulishuo.kion.thirdlib.ielse.imagewatcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

class DisplayAnimatorListener extends AnimatorListenerAdapter {

    final ImageWatcher imageWatcher;
    /**
     * Only 3 acts at start and only 4 at end.
     */
    final int tag;

    DisplayAnimatorListener(ImageWatcher iw, int tag) {
        this.imageWatcher = iw;
        this.tag = tag;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!imageWatcher.imageWatcherListeners.isEmpty() && tag == 4) {
            for (ImageWatcher.ImageWatcherListener l : imageWatcher.imageWatcherListeners) {
                l.onStateChanged(imageWatcher, imageWatcher.getCurrentPosition(), imageWatcher.getDisplayingUri(), tag);
            }
        }
        // Listeners are notified before the removal, so they still query position and URI on a
        // watcher that is in its parent.
        if (imageWatcher.closeRequested && tag == 4) {
            imageWatcher.detached = true;
            if (imageWatcher.getParent() != null) {
                ((ViewGroup) imageWatcher.getParent()).removeView(imageWatcher);
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (!imageWatcher.imageWatcherListeners.isEmpty() && tag == 3) {
            for (ImageWatcher.ImageWatcherListener l : imageWatcher.imageWatcherListeners) {
                l.onStateChanged(imageWatcher, imageWatcher.getCurrentPosition(), imageWatcher.getDisplayingUri(), tag);
            }
        }
    }
}
