/*
 * When a hide animation ends, makes the VoiceTestStatusView invisible while keeping its space. It
 * then asks its event callback, if any, to jump to the assignment activity.
 */
package com.liulishuo.kion.customview

import android.view.View
import android.view.animation.Animation

class HideAnimationListener(private val owner: VoiceTestStatusView) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        owner.visibility = View.INVISIBLE
        owner.eventCallBack?.jumpToAssignmentActivity()
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
