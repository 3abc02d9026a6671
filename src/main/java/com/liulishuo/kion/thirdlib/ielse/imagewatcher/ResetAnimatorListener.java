/*
 * Sets watcher state 7 when a reset animation starts, then state 6 followed by reset(null) when it
 * ends.
 */
package com.liulishuo.kion.thirdlib.ielse.imagewatcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetAnimatorListener extends AnimatorListenerAdapter {

    final ImageWatcher imageWatcher;

    ResetAnimatorListener(ImageWatcher iw) {
        this.imageWatcher = iw;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The state is set before reset, so reset runs with 6 already in place.
        imageWatcher.state = 6;
        imageWatcher.reset(null);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        imageWatcher.state = 7;
    }
}
