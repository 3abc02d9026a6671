/*
 * Handles a tap on the question audio button of ExerciseMultiChoiceQuestion5. It starts playback
 * first, then logs CLICK_PLAY_QUESTION_AUDIO and reports the click to ViewClickReporter.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcq5

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class PlayQuestionAudioClickListener(private val question: ExerciseMultiChoiceQuestion5) : View.OnClickListener {

    override fun onClick(v: View) {
        question.playQuestionAudio()
        question.umsAction(UmsAction.CLICK_PLAY_QUESTION_AUDIO)
        ViewClickReporter.reportClick(v)
    }
}
