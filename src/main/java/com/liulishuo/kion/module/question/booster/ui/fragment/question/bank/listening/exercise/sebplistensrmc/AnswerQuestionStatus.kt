/*
 * Forms one timeline step. It plays the sound from getDiUri and then shows a timed tip lasting
 * thirdDurationMillis times partCount, with the step's statusMsg as its text. The tip's callback
 * moves the fragment's time machine to the next status.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc

import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerState

internal class AnswerQuestionStatus(val f: SebpListenSrMcBoosterExerciseQuestionFragmentV2) :
    (TimeVo) -> Unit {
    override fun invoke(timeVo: TimeVo) {
        // Completion is a no-op, so the countdown below is not chained to the sound finishing.
        f.playAudio(f.getDiUri(), AnswerQuestionAudioNoop)
        f.answerMultiStatusLayout.show(
            AnswerState.TimedTips(
                f.thirdDurationMillis * f.partCount,
                timeVo.statusMsg, f.submitCallback,
                AnswerQuestionStatusCallback(this)
            ))
    }
}
