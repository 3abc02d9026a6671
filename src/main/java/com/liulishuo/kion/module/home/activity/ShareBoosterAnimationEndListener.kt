/*
 * Starts the activity's scale animator when the attached animation ends, chaining the two
 * animations.
 */
package com.liulishuo.kion.module.home.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ShareBoosterAnimationEndListener(private val activity: ShareBoosterAITeacherActivity) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator?) {
        activity.scaleAnimator?.start()
    }

}
