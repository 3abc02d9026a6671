package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc

/**
 * Callback handed to handleScoreResult; invoking it moves the fragment's time machine on.
 */
class ResetTimeMachineAction(
    private val fragment: SebpListenSrMcBoosterExerciseQuestionFragmentV2
) : () -> Unit {
    override fun invoke() {
        fragment.timeMachine.nextStatus()
    }
}
