/*
 * Adapts an Animator's four lifecycle callbacks to four Kotlin blocks. Each block is called with
 * no arguments, so a block that needs the Animator must capture it itself.
 */
package com.liulishuo.kion.util.animation

import android.animation.Animator

/**
 * An Animator listener made of four blocks: start, repeat, end and cancel.
 */
class AnimationCallbacks(
    private val onStart: () -> Unit,
    private val onRepeat: () -> Unit,
    private val onEnd: () -> Unit,
    private val onCancel: () -> Unit
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = onStart()

    override fun onAnimationRepeat(animation: Animator) = onRepeat()

    override fun onAnimationEnd(animation: Animator) = onEnd()

    override fun onAnimationCancel(animation: Animator) = onCancel()
}
