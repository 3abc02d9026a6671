/*
 * Handles the two buttons of the resume-or-restart dialog. Confirm opens submitting directly when
 * the learner is already at the last question and every answer is stored. Otherwise it continues
 * through the callback. Cancel clears the assignment's async cache on an IO thread, then restarts
 * on the main thread via DialogResultConsumer. If no task instance exists, it restarts at once.
 */
package com.liulishuo.kion.module.question.booster

import android.content.Context
import android.content.DialogInterface

import com.liulishuo.kion.assignment.async.AssignmentAsyncTask
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.submit.BoosterPaperSubmittingActivity
import com.liulishuo.kion.util.dialog.DialogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * resultCallback is public so DialogResultConsumer can call it after the cache is cleared.
 */
class BoosterDialogListener(
    private val questionCount: Int,
    private val prePosition: Int,
    private val studentAssignmentId: String,
    private val context: Context,
    private val fromWebReport: Boolean,
    val resultCallback: (Boolean) -> Unit
) : DialogUtil.CallBackListener {
  /**
   * For example, with questionCount 10, prePosition 9 and 10 stored answers, submitting opens.
   * With only 8 stored answers, the test continues instead.
   */
  override fun onConfirm(dialog: DialogInterface) {
    // Already at the last question with every answer saved: go straight to submitting.
    if (questionCount > 0 && prePosition >= questionCount - 1
        && BoosterAnswerManager.findAnswerCount(studentAssignmentId) >= questionCount) {
      BoosterPaperSubmittingActivity.launch(context, studentAssignmentId, questionCount, fromWebReport)
    } else {
      resultCallback(true)
    }
  }

  override fun onCancel(dialog: DialogInterface) {
    AssignmentAsyncTask.getInstance(studentAssignmentId)?.let {
      it.cleanCache()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(DialogResultConsumer<Boolean>(this))
    } ?: let {
      // With no async task for this assignment, nothing is cleared before restarting.
      resultCallback(false)
    }
  }
}
