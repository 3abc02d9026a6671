package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc

import com.liulishuo.kion.common.timemachine.TimeVo

class RetryScoreHandler(
    private val fragment: SebpListenSrMcBoosterExerciseQuestionFragmentV2
) : (TimeVo) -> Unit {
    /**
     * Ignores the TimeVo and handles the score, passing a ResetTimeMachineAction.
     */
    override fun invoke(it: TimeVo) {
        fragment.handleScoreResult(fragment.score, ResetTimeMachineAction(fragment))
    }
}
