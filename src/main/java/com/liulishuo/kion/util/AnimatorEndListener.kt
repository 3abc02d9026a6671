/*
 * Adapts an optional no-argument callback to Animator.AnimatorListener, firing it on animation end
 * and ignoring start, repeat and cancel.
 */
package com.liulishuo.kion.util

import android.animation.Animator

class AnimatorEndListener internal constructor(private val endAction: (() -> Unit)?) :
    Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        // With a null endAction, ending the animation does nothing.
        endAction?.invoke()
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }

}
