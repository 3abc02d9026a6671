package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

internal class PlayAudioCompletedAction(
    val owner: PlayAudioAction
) : () -> Unit {
    /**
     * Runs after the question audio ends. It moves on to the next step.
     */
    override fun invoke() {
        owner.owner.timeMachine.nextStatus()
    }

}
