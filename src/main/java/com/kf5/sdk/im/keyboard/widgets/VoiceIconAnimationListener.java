/*
 * Only changes the voice icon's image when the animation starts. End and repeat do nothing, so the
 * voice and text layouts are left as they are.
 */
package com.kf5.sdk.im.keyboard.widgets;

import android.view.animation.Animation;

import kf5.sdk.res.R;

class VoiceIconAnimationListener implements Animation.AnimationListener {

    final IMView imView;

    VoiceIconAnimationListener(IMView imView) {
        this.imView = imView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        imView.voiceIcon.setImageResource(R.drawable.kf5_chat_by_voice);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
