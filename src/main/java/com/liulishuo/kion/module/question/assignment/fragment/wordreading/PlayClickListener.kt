/*
 * Plays the word-reading question audio on tap, unless a recording is in progress.
 */
package com.liulishuo.kion.module.question.assignment.fragment.wordreading

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class PlayClickListener(private val fragment: WordReadingFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.umsAction(UmsAction.CLICK_PLAY_QUESTION_AUDIO)
        fragment.answerStatusView?.let {
            // While the user is recording, the tap is only reported and the question audio is not
            // started.
            if (it.isRecording()) {
                ViewClickReporter.reportClick(v)
                return
            }
            // Stops the user's own recording first, so the question audio replaces it.
            if (it.isPlayMyAudio()) {
                fragment.lingoAudioPlayer.stop()
                it.stopPlayingAnimator()
            }
        }
        fragment.playQuestionAudio()
        ViewClickReporter.reportClick(v)
    }
}
