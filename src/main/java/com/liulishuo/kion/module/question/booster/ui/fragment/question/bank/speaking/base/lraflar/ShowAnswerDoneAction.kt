/*
 * Runs when the answering countdown ends. It resets the answer status layout to Idle, then
 * advances the fragment's timeMachine to its next status.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import com.liulishuo.kion.customview.question.answer.AnswerState

class ShowAnswerDoneAction(val action: ShowAnswerAction) : (() ->Unit) {
    override fun invoke() {
        action.fragment.answerMultiStatusLayout.show(AnswerState.Idle)
        action.fragment.timeMachine.nextStatus()
    }
}
