/*
 * Plays the question audio, logs the play action, and reports the clicked view.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class PlayAudioClickListener(private val fragment: ListenReadFitbImageFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // Playback starts before either report is sent.
        fragment.playAudio()
        fragment.umsAction(UmsAction.CLICK_PLAY_QUESTION_AUDIO)
        ViewClickReporter.reportClick(v)
    }

}
