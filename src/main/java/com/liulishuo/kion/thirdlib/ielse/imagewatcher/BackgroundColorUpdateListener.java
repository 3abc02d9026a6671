/*
 * On each animation frame, blends the watcher's background between two colors. It forwards the
 * same progress to every registered watcher listener, together with this listener's tag.
 */
package com.liulishuo.kion.thirdlib.ielse.imagewatcher;

import android.animation.ValueAnimator;

class BackgroundColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ImageWatcher imageWatcher;
    final int startColor, endColor, tag;

    BackgroundColorUpdateListener(ImageWatcher iw, int sc, int ec, int tag) {
        this.imageWatcher = iw;
        this.startColor = sc;
        this.endColor = ec;
        this.tag = tag;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Requires a float-valued animator, or the cast fails. The value serves as the fraction
        // for both the color blend and the listeners.
        float fraction = (float) animation.getAnimatedValue();
        imageWatcher.setBackgroundColor((Integer) imageWatcher.colorEvaluator.evaluate(fraction, startColor, endColor));
        if (!imageWatcher.imageWatcherListeners.isEmpty()) {
            for (ImageWatcher.ImageWatcherListener l : imageWatcher.imageWatcherListeners) {
                l.onAnimationProgress(imageWatcher, imageWatcher.displayingView, imageWatcher.getCurrentPosition(), imageWatcher.getDisplayingUri(), fraction, tag);
            }
        }
    }
}
