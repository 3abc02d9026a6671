/*
 * Pre-test variant of the voice test that reuses the parent's intent parsing. Its launch always
 * sends an empty assignment id and isContinue false, and its jump goes to
 * BoosterPaperPreTestQuestionActivity instead.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.paper.voicetest

import android.content.Context
import android.content.Intent
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.BoosterPaperPreTestQuestionActivity

class PreTestBoosterPaperQuestionVoiceTestActivity : BoosterPaperQuestionVoiceTestActivity() {
    companion object {
        fun launch(
                context: Context,
                fromWebReport: Boolean = false
        ) {
            val intent = Intent(context, PreTestBoosterPaperQuestionVoiceTestActivity::class.java)
            intent.putExtra("key_student_assignment_id", "")
            intent.putExtra("key_is_continue", false)
            intent.putExtra("key_from_web_report", fromWebReport)
            context.startActivity(intent)
        }
    }

    override fun jumpToAssignmentActivity() {
        // Passes the empty id literally instead of the parsed field; when started through this
        // launch, isContinue is false.
        BoosterPaperPreTestQuestionActivity.start(this, "", isContinue, fromWebReport)
        finish()
    }
}
