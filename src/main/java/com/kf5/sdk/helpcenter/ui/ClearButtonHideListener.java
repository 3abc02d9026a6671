/*
 * Finishes the clear button's shrink animation by making the button invisible, reaching the button
 * through the text watcher's activity.
 */
package com.kf5.sdk.helpcenter.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * 清除按钮的隐藏动画监听
 *
 */
class ClearButtonHideListener implements Animation.AnimationListener {
    final SearchTextWatcher watcher;

    ClearButtonHideListener(SearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Needed because the shrink animation does not fill after, so without this the button
        // would show again at full size when the animation ends.
        watcher.activity.clearButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
