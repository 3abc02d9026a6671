/*
 * Opens the submitting screen for a booster paper and, through the submitAssignment override,
 * starts the submit task on the base class's view model tagged as BoosterPaper. The launch helper
 * stores the assignment id, question count and web-report flag in the Intent, with the type fixed
 * to simulation test and the scene to OTHER_SCENE.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.paper.submit

import android.content.Context
import android.content.Intent
import com.liulishuo.kion.data.server.home.AssignmentSceneEnum
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealmType
import com.liulishuo.kion.module.question.assignment.activity.submit.BaseSubmittingAssignmentActivity

class BoosterPaperSubmittingActivity : BaseSubmittingAssignmentActivity() {

    companion object {
        /**
         * The extra keys are plain strings, so they must match wherever the extras are read; a
         * typo still compiles.
         */
        fun launch(context: Context, studentAssignmentId: String, questionCount: Int, fromWebReport: Boolean) {
            val intent = Intent(context, BoosterPaperSubmittingActivity::class.java)
            intent.putExtra("key_assignment_type", AssignmentTypeEnum.SIMULATION_TEST.type)
            intent.putExtra("key_assignment_scene", AssignmentSceneEnum.OTHER_SCENE.name)
            intent.putExtra("key_student_assignment_id", studentAssignmentId)
            intent.putExtra("key_question_count", questionCount)
            intent.putExtra("key_from_web_report", fromWebReport)
            context.startActivity(intent)
        }
    }

    override fun submitAssignment() {
        // Reads studentAssignmentId and questionCount from the base class, so both must hold valid
        // values before submission starts.
        assignmentSubmitViewModel.startTask(SubmitQuestionAnswerRealmType.BoosterPaper, studentAssignmentId, questionCount)
    }
}
