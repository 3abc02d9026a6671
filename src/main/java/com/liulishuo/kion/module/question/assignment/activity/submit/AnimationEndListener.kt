/*
 * Starts the assignment submission on the activity once any animation it is attached to finishes.
 */
package com.liulishuo.kion.module.question.assignment.activity.submit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener(private val activity: BaseSubmittingAssignmentActivity) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        activity.submitAssignment()
    }

}
