/*
 * Redraws a CircleLoadingDrawable on every animation frame, so the drawn arc follows the
 * animator's current value.
 */
package com.liulishuo.kion.customview

import android.animation.ValueAnimator

internal class AnimatorRedrawListener(private val drawable: CircleLoadingDrawable) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        drawable.invalidateSelf()
    }
}
