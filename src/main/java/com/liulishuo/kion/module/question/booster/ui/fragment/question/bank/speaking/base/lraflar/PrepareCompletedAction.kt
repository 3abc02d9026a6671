package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

internal class PrepareCompletedAction(
    val owner: ShowPrepareTipsAction
) : () -> Unit {
    /**
     * Runs when the preparation tip ends. It moves on to the next step.
     */
    override fun invoke() {
        owner.owner.timeMachine.nextStatus()
    }

}
