/*
 * Applies each frame of a color animation to a window's status bar.
 */
package com.liulishuo.kion.thirdlib.observablescrollview;

import android.animation.ValueAnimator;
import android.view.Window;

final class StatusBarColorListener implements ValueAnimator.AnimatorUpdateListener {
    final Window window;

    StatusBarColorListener(Window window) {
        this.window = window;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast fails unless the animator produces Integer values, such as ARGB colors.
        window.setStatusBarColor((Integer) animation.getAnimatedValue());
    }

}
