/*
 * Sets the status view, reached through the given VoiceTestPlayerListener, to STATUS_RECORDING
 * once the show animation ends. Start and repeat are ignored.
 */
package com.liulishuo.kion.customview

import android.view.animation.Animation

class ShowStatusAnimationListener(private val playerListener: VoiceTestPlayerListener) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        playerListener.statusView.currentStatus = VoiceTestStatusView.STATUS_RECORDING
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
