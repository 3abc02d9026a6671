/*
 * Completion callback for FillBlankPlayAudioAction; advances the fragment's timeMachine to its
 * next status.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

class PlayAudioDoneAction(val action: FillBlankPlayAudioAction) : (() -> Unit) {
    override fun invoke() {
        action.fragment.timeMachine.nextStatus()
    }
}
