/*
 * Switches the IM view to voice mode. The voice icon is set when the animation starts. At the end,
 * the voice layout is shown, the text layout is hidden, and the soft keyboard for the input field
 * is closed.
 */
package com.kf5.sdk.im.keyboard.widgets;

import android.view.View;
import android.view.animation.Animation;

import com.kf5.sdk.im.keyboard.utils.KeyboardUtils;

import kf5.sdk.res.R;

class VoiceModeAnimationListener implements Animation.AnimationListener {


    final IMView imView;

    VoiceModeAnimationListener(IMView imView) {
        this.imView = imView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        imView.voiceIcon.setImageResource(R.drawable.kf5_chat_by_voice);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imView.voiceModeLayout.setVisibility(View.VISIBLE);
        imView.textModeLayout.setVisibility(View.GONE);
        // The text layout is gone at this point, so the keyboard tied to its input field is
        // dismissed too.
        KeyboardUtils.hideKeyboard(imView.inputEditText);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
