/*
 * Builds animators that callers must start. One is a half-second fade-in. The others are pairs of
 * scale animations, one easing a view down to 98% and one back to full size.
 */
package com.liulishuo.kion.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.BounceInterpolator

object AnimatorFactory {

    /**
     * Yields null rather than an animator when view is null.
     */
    fun createFadeInAnimator(view: View?): ObjectAnimator? {
        if (view != null) {
            return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
                duration = 500
            }
        }
        return null
    }

    fun createBounceAnimator(target: View) : AnimatorSet {
        // With only one target value, each animator begins from the view's current scale when it
        // is started, so after a press run this grows from 0.98 back to 1.
        val scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", 1f)
        val animatorSet = AnimatorSet()
        animatorSet.play(scaleXAnimator)
                .with(scaleYAnimator)
        animatorSet.duration = 100
        animatorSet.interpolator = BounceInterpolator()
        return animatorSet
    }

    fun createPressAnimator(target: View) : AnimatorSet {
        val scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", 0.98f)
        val scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", 0.98f)
        val animatorSet = AnimatorSet()
        animatorSet.play(scaleXAnimator)
                .with(scaleYAnimator)
        animatorSet.duration = 100
        animatorSet.interpolator = BounceInterpolator()
        return animatorSet
    }

}
