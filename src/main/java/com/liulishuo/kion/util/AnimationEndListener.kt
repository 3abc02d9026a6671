/*
 * Animator listener that invokes the given nullable action when the animation ends; a null action
 * makes it a no-op, and other events are ignored.
 */
package com.liulishuo.kion.util

import android.animation.Animator

class AnimationEndListener(private val endAction: (() -> Unit)?) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator?) {

    }

    override fun onAnimationEnd(animator: Animator?) {
        endAction?.invoke()
    }

    override fun onAnimationCancel(animator: Animator?) {

    }

    override fun onAnimationStart(animator: Animator?) {

    }
}
