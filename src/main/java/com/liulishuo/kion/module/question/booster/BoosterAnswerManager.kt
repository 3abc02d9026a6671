/*
 * Lets a learner resume or restart a booster assignment's voice test, and exposes the answer and
 * position cache operations of two storage interfaces. showContinueOrRestartDialog reads the
 * stored pre-position. If there is earlier progress, a two-button dialog with a
 * BoosterDialogListener decides what happens next. Otherwise the test opens fresh. Each override
 * only forwards to the interface default through super, so all storage behavior lives in those
 * defaults.
 */
package com.liulishuo.kion.module.question.booster

import android.content.Context

import com.liulishuo.kion.cache.assignment.AssignmentAnswerDao
import com.liulishuo.kion.cache.assignment.AssignmentPrePositionDao
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.voicetest.BoosterPaperQuestionVoiceTestActivity
import com.liulishuo.kion.util.dialog.DialogUtil

object BoosterAnswerManager : AssignmentAnswerDao, AssignmentPrePositionDao {
  fun showContinueOrRestartDialog(context: Context, studentAssignmentId: String, questionCount: Int,
                                  fromWebReport: Boolean = false) {
    // The listener shares this lambda, so the continue and restart paths open the same activity
    // and differ only in the flag. The one exception is the listener's jump to submitting.
    val resultCallback = { shouldContinue: Boolean ->
      BoosterPaperQuestionVoiceTestActivity.launch(
          context, studentAssignmentId, shouldContinue, fromWebReport)
    }
    val prePosition = findPrePosition(studentAssignmentId)
    // A value of zero or below counts as no earlier progress, so no dialog is shown.
    if (prePosition > 0) {
      // The message adds one because the stored position counts from zero. For example, a
      // prePosition of 2 is shown to the learner as the third big question.
      DialogUtil.showCommonCommitDialog(
          context,
          "上次做到第${prePosition + 1}大题，是否继续作答？",
          null,
          "继续作答", "重新作答",
          BoosterDialogListener(questionCount, prePosition, studentAssignmentId, context, fromWebReport, resultCallback))
    } else {
      // With no progress to resume, the test starts over without asking.
      resultCallback(false)
    }
  }

  /**
   * Like this one, each override down to the end of the object only calls super.
   */
  override fun checkQuestionHasSubmitLocal(studentAssignmentId: String, questionId: String): Boolean {
    return super.checkQuestionHasSubmitLocal(studentAssignmentId, questionId)
  }

  override fun cleanUserAssignmentPrePositionCache() {
    super.cleanUserAssignmentPrePositionCache()
  }

  override fun cleanUserCache() {
    return super.cleanUserCache()
  }

  override fun deleteAllAnswer(studentAssignmentId: String) {
    return super.deleteAllAnswer(studentAssignmentId)
  }

  override fun deleteAnswer(answerRealm: SubmitQuestionAnswerRealm) {
    return super.deleteAnswer(answerRealm)
  }


  override fun findAnswerCount(studentAssignmentId: String): Int {
    return super.findAnswerCount(studentAssignmentId)
  }


  /**
   * showContinueOrRestartDialog uses this value to decide whether to show the dialog.
   */
  override fun findPrePosition(studentAssignmentId: String): Int {
    return super.findPrePosition(studentAssignmentId)
  }


  override fun findSubmitLocalCount(studentAssignmentId: String): Int {
    return super.findSubmitLocalCount(studentAssignmentId)
  }

  override fun findSubmitLocalQuestion(studentAssignmentId: String, questionId: String): SubmitQuestionAnswerRealm? {
    return super.findSubmitLocalQuestion(studentAssignmentId, questionId)
  }

  override fun findUnSubmitRemoteAnswers(studentAssignmentId: String): List<SubmitQuestionAnswerRealm>? {
    return super.findUnSubmitRemoteAnswers(studentAssignmentId)
  }


  override fun getUnSubmitAnswerCount(studentAssignmentId: String): Int {
    return super.getUnSubmitAnswerCount(studentAssignmentId)
  }


  override fun hasAllAnswerSubmitRemote(studentAssignmentId: String): Boolean {
    return super.hasAllAnswerSubmitRemote(studentAssignmentId)
  }

  override fun insertOrUpdateAnswer(answer: SubmitQuestionAnswerRealm) {
    return super.insertOrUpdateAnswer(answer)
  }

  override fun insertOrUpdateLastPosition(studentAssignmentId: String, questionId: String?, position: Int?, subPosition: Int?) {
    return super.insertOrUpdateLastPosition(studentAssignmentId, questionId, position, subPosition)
  }

  override fun updatePrePosition0(studentAssignmentId: String) {
    super.updatePrePosition0(studentAssignmentId)
  }


  override fun updateSubmitted(studentAssignmentId: String, submitted: Boolean) {
    super.updateSubmitted(studentAssignmentId, submitted)
  }
}
