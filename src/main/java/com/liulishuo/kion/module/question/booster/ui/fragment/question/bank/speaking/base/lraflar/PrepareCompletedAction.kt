package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

internal class PrepareCompletedAction(
    val owner: ShowPrepareTipsAction
) : () -> Unit {
    /**
     * Runs when the preparation tip ends. It continues through ty().Xa().
     */
    override fun invoke() {
        owner.owner.ty().Xa()
    }

}
