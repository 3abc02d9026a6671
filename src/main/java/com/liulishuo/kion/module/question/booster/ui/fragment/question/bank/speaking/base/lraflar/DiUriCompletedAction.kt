package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

internal class DiUriCompletedAction(
    val owner: PlayDiUriAction
) : () -> Unit {

    /**
     * Runs after diUri finishes. It continues through ty().Xa().
     */
    override fun invoke() {
        owner.owner.ty().Xa()
    }
}
