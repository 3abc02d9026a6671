/*
 * Tracks whether a show animation is running through the watcher's animating flag, and sets state
 * 7 at start.
 */
package com.liulishuo.kion.thirdlib.ielse.imagewatcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowAnimatorListener extends AnimatorListenerAdapter {

    final ImageWatcher imageWatcher;

    ShowAnimatorListener(ImageWatcher iw) {
        this.imageWatcher = iw;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cleared on cancel as well as on end, so an interrupted show never leaves the flag set.
        imageWatcher.animating = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        imageWatcher.animating = false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        imageWatcher.animating = true;
        imageWatcher.state = 7;
    }
}
