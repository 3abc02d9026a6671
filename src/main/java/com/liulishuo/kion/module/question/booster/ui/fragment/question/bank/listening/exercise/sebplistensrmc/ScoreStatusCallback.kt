/*
 * Keeps the status that created it so that, when called, it can advance the fragment's time
 * machine.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc

/**
 * Given to ScoreAnimation; invoking it advances the time machine one step.
 */
internal class ScoreStatusCallback(private val parent: ScoreStatus) :
    () -> Unit {
    override fun invoke() {
        parent.f.timeMachine.nextStatus()
    }
}
