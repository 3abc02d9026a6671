package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

internal class DiUriCompletedAction(
    val owner: PlayDiUriAction
) : () -> Unit {

    /**
     * Runs after diUri finishes. It moves on to the next step.
     */
    override fun invoke() {
        owner.owner.timeMachine.nextStatus()
    }
}
