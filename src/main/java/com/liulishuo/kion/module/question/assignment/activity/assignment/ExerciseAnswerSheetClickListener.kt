/*
 * Handles a tap on the answer-sheet button of the exercise screen. It logs the tap, opens the
 * answer sheet, hides the soft keyboard and reports the click.
 */
package com.liulishuo.kion.module.question.assignment.activity.assignment

import android.view.View
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.util.KeyboardUtil
import com.liulishuo.thanos.user.behavior.ViewClickReporter

/**
 * index is fixed when the listener is built, while question_id is read at tap time. The index is
 * logged as a string.
 */
internal class ExerciseAnswerSheetClickListener(
        private val layout: ToolbarLayout,
        private val activity: AssignmentExerciseV2Activity,
        private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.umsAction(
                UmsAction.CLICK_ANSWER_SHEET,
                mutableMapOf(
                        "student_assignment_id" to activity.studentAssignmentId,
                        "question_id" to activity.getCurrentQuestionId(),
                        "question_index_in_assignment" to index.toString()
                )
        )
        activity.setAnswerSheetVisible(true)
        KeyboardUtil.hideSoftInput(layout)
        ViewClickReporter.reportClick(v)
    }
}
