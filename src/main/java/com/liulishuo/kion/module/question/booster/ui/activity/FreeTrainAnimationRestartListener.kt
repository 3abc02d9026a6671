/*
 * When the animation this listener is attached to ends, starts the activity's objectAnimatorScale
 * again; a null animator means nothing restarts.
 */
package com.liulishuo.kion.module.question.booster.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class FreeTrainAnimationRestartListener(
        private val activity: FreeTrainActivity
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        activity.objectAnimatorScale?.start()
    }
}
