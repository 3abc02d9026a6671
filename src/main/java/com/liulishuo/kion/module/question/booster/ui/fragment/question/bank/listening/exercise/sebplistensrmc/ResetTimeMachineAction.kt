package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc

/**
 * Callback handed to triggerScoreRetry; invoking it clears the fragment's time machine.
 */
class ResetTimeMachineAction(
    private val fragment: SebpListenSrMcBoosterExerciseQuestionFragmentV2
) : () -> Unit {
    override fun invoke() {
        fragment.timeMachine.clearStatus()
    }
}
