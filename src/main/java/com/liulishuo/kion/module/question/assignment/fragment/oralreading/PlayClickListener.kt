/*
 * Handles taps on the oral-reading play button. It logs the action and ignores the tap while an
 * answer is being recorded. If the user's own recording is playing, it stops that recording before
 * starting the question audio.
 */
package com.liulishuo.kion.module.question.assignment.fragment.oralreading

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class PlayClickListener(private val fragment: OralReadingFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.umsAction(UmsAction.CLICK_PLAY_QUESTION_AUDIO)

        fragment.answerStatusView?.run {
            // While recording, the click is still reported but no audio is played.
            if (isRecording()) {
                ViewClickReporter.reportClick(v)
                return
            }
            if (isPlayMyAudio()) {
                fragment.lingoAudioPlayer.stop()
                stopPlayingAnimator()
            }
        }

        fragment.playQuestionAudio()
        ViewClickReporter.reportClick(v)
    }
}
