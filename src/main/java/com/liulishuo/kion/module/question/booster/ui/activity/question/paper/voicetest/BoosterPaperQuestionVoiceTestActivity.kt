/*
 * Voice-test screen that hands over to the booster paper questions. launch writes the assignment
 * id, continue flag and web-report flag into the Intent, parseIntent copies them into fields, and
 * jumpToAssignmentActivity passes those fields to BoosterPaperQuestionActivity and closes this
 * screen. The class is open so a subclass can keep the parsing and change where the jump goes.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.paper.voicetest

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.CallSuper
import com.liulishuo.kion.module.question.assignment.activity.BaseVoiceTestActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.BoosterPaperQuestionActivity

open class BoosterPaperQuestionVoiceTestActivity : BaseVoiceTestActivity() {
    companion object {
        fun launch(
                context: Context,
                studentAssignmentId: String,
                isContinue: Boolean,
                fromWebReport: Boolean = false
        ) {
            val intent = Intent(context, BoosterPaperQuestionVoiceTestActivity::class.java)
            intent.putExtra("key_student_assignment_id", studentAssignmentId)
            intent.putExtra("key_is_continue", isContinue)
            intent.putExtra("key_from_web_report", fromWebReport)
            context.startActivity(intent)
        }
    }

    lateinit var studentAssignmentId: String
    lateinit var questionId: String
    var isContinue: Boolean = false
    var fromWebReport: Boolean = false

    private fun parseCommonIntent(intent: Intent) {
        // A missing extra becomes an empty string, so both lateinit fields are always set once
        // parsing runs and later reads do not throw UninitializedPropertyAccessException.
        studentAssignmentId = intent.getStringExtra("key_student_assignment_id") ?: ""
        questionId = intent.getStringExtra("key_question_id") ?: ""
        // Using the current field value as the default leaves false in place when the extra is
        // absent.
        isContinue = intent.getBooleanExtra("key_is_continue", this.isContinue)
        fromWebReport = intent.getBooleanExtra("key_from_web_report", this.fromWebReport)
    }

    /**
     * Subclasses that override parseIntent must call super, or the shared fields stay unset when
     * jumpToAssignmentActivity reads them.
     */
    @CallSuper
    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        parseCommonIntent(intent)
    }

    override fun jumpToAssignmentActivity() {
        BoosterPaperQuestionActivity.start(this, studentAssignmentId, isContinue, fromWebReport)
        // Finishing takes the voice test off the back stack, so pressing Back on the question
        // screen does not return here.
        finish()
    }
}
