/*
 * A stateless no-argument function whose call has no effect; as an object, one shared instance
 * serves every caller.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc

/**
 * Completion passed to playSound; does nothing, so the sound ending triggers no step.
 */
internal object AnswerQuestionAudioNoop :
    () -> Unit {
    override fun invoke() {
    }
}
