/*
 * Handles taps on OralReading3Fragment's question audio button: it logs the action, then plays the
 * question audio unless recording is underway, first stopping playback of the user's own
 * recording.
 */
package com.liulishuo.kion.module.question.assignment.fragment.oralreading3

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class AudioClickListener(
    private val fragment: OralReading3Fragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.umsAction(UmsAction.CLICK_PLAY_QUESTION_AUDIO)
        fragment.answerStatusView?.let { asv ->
            when {
                asv.isRecording() -> {
                    ViewClickReporter.reportClick(v)
                    // The early return leaves the recording alone, though the click is still
                    // reported.
                    return
                }
                asv.isPlayMyAudio() -> {
                    fragment.lingoAudioPlayer.stop()
                    asv.stopPlayingAnimator()
                }
            }
        }
        fragment.playQuestionAudio()
        ViewClickReporter.reportClick(v)
    }
}
