/*
 * Launches the standard assignment submitting screen with its extras and, on submit, hands the
 * Assignment record type, student assignment id and question count to the inherited view model's
 * task.
 */
package com.liulishuo.kion.module.question.assignment.activity.submit

import android.content.Context
import android.content.Intent
import com.liulishuo.kion.data.server.home.AssignmentSceneEnum
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealmType

class AssignmentSubmittingActivity : BaseSubmittingAssignmentActivity() {
    companion object {
        fun start(context: Context, assignmentTypeEnum: AssignmentTypeEnum, assignmentSceneEnum: AssignmentSceneEnum?,
                  studentAssignmentId: String, questionCount: Int) {
            val intent = Intent(context, AssignmentSubmittingActivity::class.java)
            // Extras are keyed by plain strings; a null scene is stored as a null String extra.
            intent.putExtra("key_assignment_type", assignmentTypeEnum.type)
            intent.putExtra("key_assignment_scene", assignmentSceneEnum?.name)
            intent.putExtra("key_student_assignment_id", studentAssignmentId)
            intent.putExtra("key_question_count", questionCount)
            context.startActivity(intent)
        }
    }

    /**
     * Invoked from AnimationEndListener and from the dialog's confirm action, so it can run again
     * after a failed attempt.
     */
    override fun submitAssignment() {
        assignmentSubmitViewModel.startTask(SubmitQuestionAnswerRealmType.Assignment, studentAssignmentId,
                questionCount)
    }
}
