/*
 * Ends audio recording when the animator it listens to finishes while the status view is still in
 * the recording state; its other callbacks do nothing.
 */
package com.liulishuo.kion.customview

import android.animation.Animator

class VoiceTestAnimatorListener(private val statusView: VoiceTestStatusView):
    Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {

    }
    override fun onAnimationEnd(animation: Animator?) {
        // Android also calls `onAnimationEnd` after `cancel()`, so only this status check decides
        // whether a cancelled run stops recording. A null `eventCallBack` skips the call.
        if (statusView.currentStatus == VoiceTestStatusView.STATUS_RECORDING) {
            statusView.eventCallBack?.stopRecordAudioEvent()

        }
    }

    override fun onAnimationCancel(animation: Animator?) {

    }
    override fun onAnimationStart(animation: Animator?) {

    }

}
