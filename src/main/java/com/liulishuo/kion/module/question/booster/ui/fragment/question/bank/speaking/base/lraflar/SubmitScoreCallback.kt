/*
 * Reads the score of the second question's first part from the submit response. It shows a scored
 * choice whose message, buttons and follow-up depend on the score band. A low score offers a retry
 * and retries automatically after submitDelayMs only while firstRun is set. A high score counts
 * down submitDelayMs and then shows the next question.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import com.liulishuo.kion.module.question.base.booster.isLastQuestion
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp
import com.liulishuo.kion.common.timemachine.ext.start

class SubmitScoreCallback(val outer: SubmitAnswerCallback) : Function1<BoosterSubmitAnswerResp, Unit> {
    override fun invoke(boosterSubmitAnswerResp: BoosterSubmitAnswerResp) {
        // Index 1 matches the second question that ReTellStartCallback scored, so a response with
        // fewer than two entries would throw.
        val scoreInt = boosterSubmitAnswerResp.questionScore[1].parts[0].scoreInt
        when {
            // Branches are tried in order, so 59 lands here and the next branch really covers 60
            // to 89. Negative scores and scores above 89 fall to else.
            scoreInt in 0..59 -> {
                outer.outer.outer.answerMultiStatusLayout.show(AnswerState.ScoredChoice(scoreInt, "答得不对，请再试一遍", "重做", if (outer.outer.outer.isLastQuestion()) "结束答题" else "下一题", !outer.outer.outer.firstRun, ReTellAgainResultAction(this)))
                // The first low score retries automatically after the delay
                if (outer.outer.outer.firstRun) {
                    outer.outer.outer.timeMachine.clearStatus().buildCountDownStatus(outer.outer.outer.submitDelayMs, "", NoOpTimeAction).buildBlockStatus("", ReTellAgainHideAction(this)).start()
                }
                // Cleared after any low score, so later low scores show the choice without the
                // automatic retry.
                outer.outer.outer.firstRun = false
            }
            scoreInt in 59..89 -> {
                outer.outer.outer.answerMultiStatusLayout.show(AnswerState.ScoredChoice(scoreInt, "答得不错，要冲刺一下高分吗？", "重做", if (outer.outer.outer.isLastQuestion()) "结束答题" else "下一题", true, ReTellAgainNextAction(this)))
            }
            else -> {
                outer.outer.outer.answerMultiStatusLayout.show(AnswerState.ScoredChoice(scoreInt, if (outer.outer.outer.isLastQuestion()) "非常准确的回答，结束本次答题！" else "非常准确的回答，进入下一题吧！", "重做", if (outer.outer.outer.isLastQuestion()) "结束答题" else "下一题", false, ReTellAgainResultAction(this)))
                outer.outer.outer.timeMachine.clearStatus().buildCountDownStatus(outer.outer.outer.submitDelayMs, "", EmptyTimeVoCallback).buildBlockStatus("showNextQuestionFragment", ShowNextQuestionCallback(this)).start()
            }
        }
    }
}
