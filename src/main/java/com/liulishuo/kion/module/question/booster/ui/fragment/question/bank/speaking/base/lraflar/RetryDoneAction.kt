/*
 * Completion callback that RetryAction passes to playAudio; it advances the timeMachine status.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

class RetryDoneAction(val action: RetryAction) : (() -> Unit) {
    override fun invoke() {
        action.fragment.timeMachine.nextStatus()
    }
}
