/*
 * Animator listener that, when the animation ends, removes the animated view from its container
 * and then lets the fragment advance to its next status; start, repeat and cancel do nothing.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import android.animation.Animator
import android.view.View
import android.view.ViewGroup

class ViewRemovingAnimatorListener(
    private val fragment: RaChunkingFragment,
    private val container: ViewGroup,
    private val animatedView: View
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        container.removeView(animatedView)
        fragment.autoNextStatus()
    }

    override fun onAnimationCancel(animation: Animator?) {
    }
}
