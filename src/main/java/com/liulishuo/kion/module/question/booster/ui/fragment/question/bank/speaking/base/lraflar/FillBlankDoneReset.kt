/*
 * Reaches the fragment through its FillBlankDoneAction owner. It sets the answer area to idle and
 * stops the timeMachine instead of advancing it.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import com.liulishuo.kion.customview.question.answer.AnswerState

internal class FillBlankDoneReset(
    private val owner: FillBlankDoneAction
) : () -> Unit {
    /**
     * Sets the answer area idle and cancels the fragment's whole step chain.
     */
    override fun invoke() {
        with(owner) {
            fragment.answerMultiStatusLayout.show(AnswerState.Idle)
            fragment.timeMachine.stop()
        }
    }
}
