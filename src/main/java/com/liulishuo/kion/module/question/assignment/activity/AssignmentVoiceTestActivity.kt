/*
 * Carries the assignment scene, student assignment id and answered count from the launching intent
 * into the shared headset test, then passes the same three values on to the simulation test
 * activity. startActivity writes them under the companion keys, parseIntent reads them back into
 * fields, and jumpToAssignmentActivity forwards them.
 */
package com.liulishuo.kion.module.question.assignment.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.data.server.home.AssignmentSceneEnum
import com.liulishuo.kion.module.question.assignment.activity.assignment.AssignmentSimulationTestV2Activity

class AssignmentVoiceTestActivity : BaseVoiceTestActivity() {

    /**
     * Stays Invalid when the intent carries no scene name.
     */
    private var assignmentSceneEnum = AssignmentSceneEnum.Invalid
    lateinit var studentAssignmentId: String

    // 答过的题目数量
    private var answerCount = 0

    companion object {
        private const val KEY_ASSIGNMENT_SCENE = "key_assignment_scene"
        private const val KEY_STUDENT_ASSIGNMENT_ID = "key_student_assignment_id"
        private const val EXTRA_ANSWER_COUNT = "answerCount"

        fun startActivity(
            context: Context,
            assignmentScene: AssignmentSceneEnum?,
            studentAssignmentId: String? = "",
            answerCount: Int? = 0
        ) {
            val intent = Intent(context, AssignmentVoiceTestActivity::class.java)
            // The scene is sent as its enum name, and a null scene leaves nothing for parseIntent
            // to read.
            intent.putExtra(KEY_ASSIGNMENT_SCENE, assignmentScene?.name)
            intent.putExtra(KEY_STUDENT_ASSIGNMENT_ID, studentAssignmentId)
            intent.putExtra(EXTRA_ANSWER_COUNT, answerCount)
            context.startActivity(intent)
        }
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        intent.getStringExtra(AssignmentVoiceTestActivity.KEY_ASSIGNMENT_SCENE)?.let {
            // valueOf throws for a name that matches no AssignmentSceneEnum constant.
            assignmentSceneEnum = AssignmentSceneEnum.valueOf(it)
        }
        // A missing id becomes an empty string, and that value is also added as the page parameter
        // below.
        studentAssignmentId = intent.getStringExtra(KEY_STUDENT_ASSIGNMENT_ID) ?: ""
        answerCount = intent.getIntExtra(EXTRA_ANSWER_COUNT, 0)

        umsAddPageParams(Pair("student_assignment_id", studentAssignmentId))
    }

    override fun jumpToAssignmentActivity() {
        AssignmentSimulationTestV2Activity
                .startActivity(this, assignmentSceneEnum, studentAssignmentId, answerCount)
        // Finishing takes the test page off the back stack before the slide transition is applied.
        finish()
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_VOICE_TEST
    }

}
