/*
 * Passes each animated value to onSubmittingAssignmentProgress. The cast means the animator must
 * produce Int values, as ValueAnimator.ofInt does.
 */
package com.liulishuo.kion.module.question.assignment.activity.submit

import android.animation.ValueAnimator

/** Shows each value of the fake progress animation on the page. */
class ProgressUpdateListener(private val activity: BaseSubmittingAssignmentActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.onSubmittingAssignmentProgress(animation.animatedValue as Int)
    }
}
