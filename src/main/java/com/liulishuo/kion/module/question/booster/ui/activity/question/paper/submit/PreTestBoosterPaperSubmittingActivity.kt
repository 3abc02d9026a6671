/*
 * Opens the submitting screen for a pre-test booster paper and, through the submitAssignment
 * override, starts the submit task tagged as PreTestBoosterPaper. Its launch helper builds the
 * same Intent as BoosterPaperSubmittingActivity.launch, with the type fixed to simulation test and
 * the scene to OTHER_SCENE, but callers cannot choose the web-report flag.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.paper.submit

import android.content.Context
import android.content.Intent
import com.liulishuo.kion.data.server.home.AssignmentSceneEnum
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealmType
import com.liulishuo.kion.module.question.assignment.activity.submit.BaseSubmittingAssignmentActivity

class PreTestBoosterPaperSubmittingActivity : BaseSubmittingAssignmentActivity() {

    companion object {
        fun launch(context: Context, studentAssignmentId: String, questionCount: Int) {
            val intent = Intent(context, PreTestBoosterPaperSubmittingActivity::class.java)
            intent.putExtra("key_assignment_type", AssignmentTypeEnum.SIMULATION_TEST.type)
            intent.putExtra("key_assignment_scene", AssignmentSceneEnum.OTHER_SCENE.name)
            intent.putExtra("key_student_assignment_id", studentAssignmentId)
            intent.putExtra("key_question_count", questionCount)
            // Always false here, unlike BoosterPaperSubmittingActivity.launch, which takes the
            // flag as a parameter.
            intent.putExtra("key_from_web_report", false)
            context.startActivity(intent)
        }
    }

    override fun submitAssignment() {
        // Differs from BoosterPaperSubmittingActivity only in the realm type passed to startTask.
        assignmentSubmitViewModel.startTask(SubmitQuestionAnswerRealmType.PreTestBoosterPaper, studentAssignmentId, questionCount)
    }
}
