/*
 * Shows a dot view while its animator runs, then hides it and asks the layout to start the
 * animator at the next lower index with the same duration. A cancelled animation leaves the dot
 * fully visible and starts no further animator.
 */
package com.liulishuo.kion.module.chunking.ui.customview

import android.animation.Animator
import android.view.View

class ChunkAnimatorListener(private val layout: SRChunkingLayout,
                            private val animatedView: View,
                            private val index: Int,
                            private val duration: Long) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animator: Animator?) {
    }

    override fun onAnimationCancel(animator: Animator?) {
        // Cancelling does not reach the chaining step, so the chain of dot animations stops here.
        animatedView.alpha = 1f
    }

    override fun onAnimationEnd(animator: Animator?) {
        animatedView.alpha = 0f
        // Hand over to the animation of the previous dot
        layout.startCircleDotAnimator(index - 1, duration)
    }

    override fun onAnimationStart(animator: Animator?) {
        animatedView.alpha = 1f
    }
}
