/*
 * Completion callback that ReplayAudioAction passes to playAudio; it advances the fragment's
 * timeMachine status.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

class ReplayAudioDoneAction(val action: ReplayAudioAction) : (() -> Unit) {
    override fun invoke() {
        action.fragment.timeMachine.nextStatus()
    }
}
