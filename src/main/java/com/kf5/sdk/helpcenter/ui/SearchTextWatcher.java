/*
 * Keeps the search activity's clear button in step with the query text. When the text holds a
 * non-blank character, the button pops in with a 100 ms scale-up. When the text becomes empty or
 * blank, it shrinks over 100 ms and a ClearButtonHideListener hides it at the end. Each branch
 * acts only on a change of visibility, so further typing does not restart the animation.
 */
package com.kf5.sdk.helpcenter.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.kf5.sdk.system.utils.SimpleTextWatcher;

/**
 * 搜索框文本监听
 *
 */
class SearchTextWatcher extends SimpleTextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.toString().trim())) {
            if (activity.clearButton.getVisibility() != View.VISIBLE) {
                // Cancelling a running shrink fires its end listener, which sets INVISIBLE.
                // Cancelling before the next line lets the VISIBLE setting win.
                if (activity.clearButton.getAnimation() != null) {
                    activity.clearButton.getAnimation().cancel();
                }
                activity.clearButton.setVisibility(View.VISIBLE);
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1, 0.0f, 1, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(false);
                activity.clearButton.startAnimation(scaleAnimation);
            }
        } else {
            // The check is for not INVISIBLE, so this also runs while a pop-in is still playing.
            // The button stays visible during the shrink and is hidden only by the listener.
            if (activity.clearButton.getVisibility() != View.INVISIBLE) {
                if (activity.clearButton.getAnimation() != null) {
                    activity.clearButton.getAnimation().cancel();
                }
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(false);
                scaleAnimation.setAnimationListener(new ClearButtonHideListener(this));
                activity.clearButton.startAnimation(scaleAnimation);
            }
        }

    }
}
