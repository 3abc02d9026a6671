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
    // The header is removed only when one exists; the normal state adds it back.
    if (fragment.adapter.headerLayoutCount != 0) {
      fragment.adapter.removeAllHeaderView()
    }
    // Every step below runs only once the listening report has arrived.
    fragment.fetchListeningReport(fragment.questionVo.id) { report ->
      fragment.triggerShowReport(report)
      // With no score for this question in the report, the selected index stays unchanged.
      report.report.questionDisplayScores[fragment.questionVo.id]?.score?.let { score ->
        fragment.triggerSetSelectedIndex(score.toInt())
      }
      fragment.triggerRefreshFeedBack()
      fragment.triggerShowAnswerResult()
      fragment.showMessage(fragment.questionVo.id)
      fragment.answerMultiStatusLayout.background = null
      val scoreChoice = AnswerState.ScoreChoice(
          msg = "",
          reSubmit = "重做本题",
          nextText = when {
            // The locked check comes first, so a locked last question still leads to focused
            // learning.
            fragment.isQuestionLocked -> {
              "1分钟精学关键点"
            }
            fragment.isLastQuestion() -> {
              "结束答题"
            }
            else -> {
              "下一题"
            }
          },
          correct = true
      ) { reset ->
        if (reset) {
          // Redo re-enables input and rebuilds the normal state before restarting the timer.
          fragment.setStatusEnabled(true)
          fragment.trackAction(UmsAction.CLICK_BOOSTER_LISTEN_REDO)
          fragment.triggerBuildNormalStatus()
          fragment.timeMachine.restart()
        } else {
          if (fragment.isQuestionLocked) {
            fragment.goFurtherLearn(
                false, ScoreResultEnum.buildScoreResultEnumBy100(fragment.score2) == ScoreResultEnum.Bad
            )
          } else {
            fragment.goToNextQuestion()
          }
        }
      }
      fragment.answerMultiStatusLayout.addScoreChoice(scoreChoice)
    }
  }

}
