/*
 * Handles a tap on the mct audio button. It replays the question audio, logs
 * CLICK_PLAY_QUESTION_AUDIO and reports the click to ViewClickReporter.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mct

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class PlayAudioClickListener(private val question: ExerciseMultiChoiceTextQuestion) : View.OnClickListener {

    override fun onClick(v: View) {
        question.playAudio()
        question.umsAction(UmsAction.CLICK_PLAY_QUESTION_AUDIO)
        ViewClickReporter.reportClick(v)
    }
}
