/*
 * Switches the IM view to text mode around an animation. The voice icon's image changes when the
 * animation starts. At the end, the voice layout is hidden, the text layout is shown, and the
 * optional reset listener is called.
 */
package com.kf5.sdk.im.keyboard.widgets;

import android.view.View;
import android.view.animation.Animation;

import kf5.sdk.res.R;

class TextModeAnimationListener implements Animation.AnimationListener {


    final IMView imView;

    TextModeAnimationListener(IMView imView) {
        this.imView = imView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        imView.voiceIcon.setImageResource(R.drawable.kf5_chat_by_text);

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imView.voiceModeLayout.setVisibility(View.GONE);
        imView.textModeLayout.setVisibility(View.VISIBLE);
        // The reset listener is optional; null skips the call.
        if (imView.resetListener != null) {
            imView.resetListener.onReset();
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
