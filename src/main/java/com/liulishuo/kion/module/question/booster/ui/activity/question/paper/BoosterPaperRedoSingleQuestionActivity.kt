/*
 * Reopens one question from the report card so it can be redone. The launcher always sends the
 * continue flag as false, the web-report flag as true, and the question id. Titles come from
 * getCenterTitleWithIndex with false, and the assignment's previous position is updated each time
 * the screen resumes.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.paper

import android.content.Context
import android.content.Intent

import com.liulishuo.kion.R
import com.liulishuo.kion.cache.assignment.AssignmentPrePositionDao

/**
 * 用于从成绩单中点击了某一道重做
 */
class BoosterPaperRedoSingleQuestionActivity : BoosterPaperQuestionActivity() , AssignmentPrePositionDao {

    companion object {
        /**
         * 开始单题练习
         */
        fun startSingleQuestion(context: Context, studentAssignmentId: String, questionId: String) {
            // Unlike the pre-test launcher, this launcher fixes the two flags and adds
            // key_question_id.
            context.startActivity(Intent(context, BoosterPaperRedoSingleQuestionActivity::class.java).apply {
                putExtra("key_student_assignment_id", studentAssignmentId)
                putExtra("key_is_continue", false)
                putExtra("key_question_id", questionId)
                putExtra("key_from_web_report", true)
            })
        }
    }

    override fun getExitMessage(): String = getString(R.string.message_exit_booster)
    override fun getCenterTitle(index: Int): String {
        return getCenterTitleWithIndex(false, index)
    }

    override fun onResume() {
        // The base resume logic runs before the position update.
        super.onResume()

        //更新位置
        updatePrePosition0(studentAssignmentId)
    }
}
