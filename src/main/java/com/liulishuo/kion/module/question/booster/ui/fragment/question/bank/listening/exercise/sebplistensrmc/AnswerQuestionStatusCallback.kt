/*
 * Keeps the status that created it so that, when called, it can reach the fragment's time machine
 * through parent.f.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc

/**
 * Given to TimedTips; invoking it advances the time machine one step.
 */
internal class AnswerQuestionStatusCallback(private val parent: AnswerQuestionStatus) :
    () -> Unit {
    override fun invoke() {
        parent.f.timeMachine.nextStatus()
    }
}
