/*
 * Sets the watcher to GONE once the hide animation finishes, so it no longer takes layout space or
 * receives touches.
 */
package com.liulishuo.kion.thirdlib.ielse.imagewatcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimatorListener extends AnimatorListenerAdapter {

    final ImageWatcher imageWatcher;

    HideAnimatorListener(ImageWatcher iw) {
        this.imageWatcher = iw;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        imageWatcher.setVisibility(View.GONE);
    }
}
