/*
 * Advances the fragment's status view to its next flow; countDownStopRecordStatus posts it.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation

internal class ShowStatusRunnable(private val fragment: BaseSimulationQuestionFragment<*, *>) : Runnable {

    override fun run() {
        fragment.answerStatusView?.nextFlow()
    }
}
