/*
 * Forms the submit step. It disables every option view, then calls submitWithRetry with a callback
 * that fetches the report before the timeline advances.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc

import com.liulishuo.kion.common.timemachine.TimeVo

internal class SubmitAnswerStatus(val f: SebpListenSrMcBoosterExerciseQuestionFragmentV2) :
    (TimeVo) -> Unit {
    override fun invoke(timeVo: TimeVo) {
        // options can no longer be picked once the answer is submitted
        f.viewList.forEach {
            // Disabling happens before the submit call, so taps made during the request cannot
            // change the answer.
            it.isEnabled = false
        }
        // The timeline advances only from this callback, after a response arrives and the report
        // is fetched.
        f.submitWithRetry(
            SubmitAnswerStatusCallback(
                this
            )
        )
    }
}
