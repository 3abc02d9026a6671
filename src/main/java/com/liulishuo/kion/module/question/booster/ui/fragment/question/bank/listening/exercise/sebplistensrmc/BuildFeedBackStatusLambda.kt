/*
 * Turns a finished answer into the feedback screen. It fetches the listening report for the
 * current question, stores the report and this question's score on the fragment, and shows the
 * report and its message. It then shows a score-choice bar. The left button calls
 * buildNormalStatus and restarts timeMachine from its first status. The right button either enters
 * further learning or moves to the next question.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc

import com.liulishuo.kion.module.question.base.booster.isLastQuestion
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.booster.assignment.ScoreResultEnum

internal class BuildFeedBackStatusLambda(
    private val fragment: SebpListenSrMcBoosterExerciseQuestionFragmentV2
) : Function1<TimeVo, Unit> {

  override fun invoke(it: TimeVo) {
    // The normal status adds a guide header only when none exists, so clearing it here lets the
    // redo path rebuild it.
    if (fragment.adapter.headerLayoutCount != 0) {
      fragment.adapter.removeAllHeaderView()
    }
    fragment.fetchListeningReport(fragment.questionVo.id) { report ->
      fragment.boosterListeningReportResp = report
      // The score is overwritten only when the report has an entry for this question; otherwise
      // fragment.score keeps its previous value.
      report.report.questionDisplayScores[fragment.questionVo.id]?.score?.let { score ->
        fragment.score = score.toInt()
      }
      fragment.showReport()
      fragment.reportResultWithScore()
      fragment.showMessage(fragment.questionVo.id)
      fragment.answerMultiStatusLayout.background = null
      val scoreChoice = AnswerState.ScoreChoice(
          tips = "",
          leftText = "重做本题",
          rightText = when {
            // hasAnsweredQuestion is checked before isLastQuestion, so an answered last question
            // still gets the further-learning label.
            fragment.hasAnsweredQuestion() -> {
              "1分钟精学关键点"
            }
            fragment.isLastQuestion() -> {
              "结束答题"
            }
            else -> {
              "下一题"
            }
          },
          highlighted = true
      ) { reset ->
        if (reset) {
          fragment.redo = true
          fragment.trackAction(UmsAction.CLICK_BOOSTER_LISTEN_REDO)
          fragment.buildNormalStatus()
          fragment.timeMachine.startFromFirst()
        } else {
          if (fragment.hasAnsweredQuestion()) {
            // The second argument is true only when the 0–100 score maps to ScoreResultEnum.Bad.
            fragment.goFurtherLearn(
                false, ScoreResultEnum.buildScoreResultEnumBy100(fragment.score) == ScoreResultEnum.Bad
            )
          } else {
            fragment.showNextQuestionFragment()
          }
        }
      }
      fragment.answerMultiStatusLayout.show(scoreChoice)
    }
  }

}
