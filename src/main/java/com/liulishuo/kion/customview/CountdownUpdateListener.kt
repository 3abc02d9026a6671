/*
 * On each animator frame, writes the current second and the total seconds to the status view's
 * progress text.
 */
package com.liulishuo.kion.customview

import android.animation.ValueAnimator

class CountdownUpdateListener(private val statusView: VoiceTestStatusView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (animation.currentPlayTime <= animation.duration) {
            // For example, 2500 ms played of 5300 gives 2/1000 plus 1 = 3, and ceil(5.3) = 6, so
            // the text is "3/6". The first frame shows "1/6".
            statusView.mProgressTv.text =
                ((animation.currentPlayTime / 1000) + 1).toString() + "/" +
                        Math.ceil((animation.duration.toFloat() / 1000).toDouble()).toFloat().toInt()
        }
    }
}
