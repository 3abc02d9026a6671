/*
 * Continues the submit step once the response arrives. It fetches the listening report for the
 * current question and stores it on the fragment. It copies that question's score into f.score
 * when present, then advances the timeline.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc

import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp

internal class SubmitAnswerStatusCallback(private val parent: SubmitAnswerStatus) :
    (BoosterSubmitAnswerResp) -> Unit {
    override fun invoke(it: BoosterSubmitAnswerResp) {
        val f = parent.f
        // Advances only after the report arrives, so the next step sees showReport and
        // selectedIndex already set.
        f.fetchListeningReport(f.questionVo.id) {
            f.boosterListeningReportResp = it
            (it.report.questionDisplayScores[f.questionVo.id])?.score?.toInt()?.also {
                f.score = it
            }
            f.timeMachine.nextStatus()
        }
    }
}
