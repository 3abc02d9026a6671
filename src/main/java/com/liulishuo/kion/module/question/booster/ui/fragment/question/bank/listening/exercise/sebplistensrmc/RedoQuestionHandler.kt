/*
 * Runs when the time machine delivers a TimeVo and ignores that value. It moves on first if
 * nothing was answered, reports the score, clears the answer layout's background and shows the
 * question id. It then opens a highlighted score choice whose clicks go to a new
 * RedoAnswerHandler.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc

import com.liulishuo.kion.module.question.base.booster.isLastQuestion
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerState

class RedoQuestionHandler(
    private val fragment: SebpListenSrMcBoosterExerciseQuestionFragmentV2
) : (TimeVo) -> Unit {
    override fun invoke(it: TimeVo) {
        // This runs before the report and before the right-hand label is chosen, so both follow
        // any change it makes.
        if (!fragment.hasAnsweredQuestion()) {
            fragment.advanceToNext()
        }
        fragment.reportResultWithScore()
        fragment.answerMultiStatusLayout.background = null
        fragment.showMessage(fragment.questionVo.id)
        fragment
            .answerMultiStatusLayout
            .show(
                AnswerState.ScoreChoice(
                    "",
                    leftText = "重做本题",
                    rightText = if (fragment.hasAnsweredQuestion()) {
                        "1分钟精学关键点"
                    } else {
                        // With no answer, the label depends on whether this is the last question;
                        // the handler's no-answer branch then shows the next question.
                        if (fragment.isLastQuestion()) "结束答题" else "下一题"
                    },
                    highlighted = true,
                    onBtnChoice = RedoAnswerHandler(fragment)
                )
            )
    }
}
