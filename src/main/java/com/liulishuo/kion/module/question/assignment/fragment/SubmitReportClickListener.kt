/*
 * Opens the confirm-report dialog from the answer sheet and logs the click. It counts the answered
 * questions, shows a dialog whose buttons go to ReportDialogListener, and stores that dialog in
 * answerSheetView.submitDialog, which the listener later clears.
 */
package com.liulishuo.kion.module.question.assignment.fragment

import android.os.SystemClock
import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.util.dialog.DialogUtil
import com.liulishuo.thanos.user.behavior.ViewClickReporter

/**
 * For answer sheet submit report click
 */
internal class SubmitReportClickListener(
    val answerSheetView: AnswerSheetView,
    private val anchorView: View
) : View.OnClickListener {

    override fun onClick(view: View) {
        // If anchorView has no context, no dialog is shown and no event is logged, but the click
        // is still reported below.
        anchorView.context?.let { context ->
            val totalCount = answerSheetView.questionList.size
            val answeredCount = answerSheetView.questionList.filter { it.submittedLocal }.size

            answerSheetView.submitDialog = DialogUtil.showAlertDialog(
                context = context,
                title = "共 ${totalCount} 题，已答 ${answeredCount} 题",
                message = "报告生成后将无法继续答题，是否确定生成报告？",
                callBackListener = ReportDialogListener(context, this)
            )

            // ums
            val paramsMap = mutableMapOf<String, String>()
            answerSheetView.studentAssignmentId?.let { paramsMap["student_assignment_id"] = it }
            // For example, 10 questions with 7 submitted locally log un_answer_count "3".
            paramsMap["un_answer_count"] = (totalCount - answeredCount).toString()
            // duration is elapsedRealtime now minus umsTimestamp; with 61000 and 1000 it logs
            // "60000".
            paramsMap["duration"] = (SystemClock.elapsedRealtime() - answerSheetView.umsTimestamp).toString()
            answerSheetView.umsAction(UmsAction.CLICK_ANSWER_SHEET_REPORT, paramsMap)
        }
        ViewClickReporter.reportClick(view)
    }
}
