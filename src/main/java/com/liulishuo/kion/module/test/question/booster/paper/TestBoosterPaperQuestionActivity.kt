/*
 * Runs the booster paper-question screen for one simulation question type picked in the region
 * list. The start helper packs a fixed assignment id, a not-continuing flag and the type's
 * questionType string into the intent. parseIntent reads these back. startDownloadResource then
 * asks the shared view model to load that type's questions and drives the status layout through
 * the progress, success and failure callbacks.
 */
package com.liulishuo.kion.module.test.question.booster.paper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.liulishuo.kion.data.server.assignment.question.SimulationQuestionTypeEnum
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.BoosterPaperQuestionActivity

class TestBoosterPaperQuestionActivity : BoosterPaperQuestionActivity() {

    private lateinit var questionType: String

    companion object {
        private const val EXTRA_QUESTION_TYPE = "key_question_type"

        fun start(context: Context, questionType: SimulationQuestionTypeEnum) {
            with(Intent(context, TestBoosterPaperQuestionActivity::class.java)) {
                // fixed student assignment used by this test screen
                putExtra("key_student_assignment_id", "1572937598875670195")
                putExtra("key_is_continue", false)
                putExtra(EXTRA_QUESTION_TYPE, questionType.questionType)
                context.startActivity(this)
            }
        }

    }

    override fun startDownloadResource() {
        with(boosterQuestionPaperViewModel) {
            loadSimulationQuestion(questionType, studentAssignmentId, {
                multiStatusLayout.showProgress(it, "正在载入课程")
            }, {
                multiStatusLayout.hindAll()
                // Clamps the resume index so it never points past the last loaded question; for
                // example, index 7 with a last index of 4 becomes 4.
                if (currentIndex >= lastQuestionIndex) {
                    currentIndex = lastQuestionIndex
                }
                initFragments(it)
                resetViewPager()
            }, {
                multiStatusLayout.showHideView()
            })
        }
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        parseCommonIntent(intent)
        questionType = intent.getStringExtra(EXTRA_QUESTION_TYPE)
    }

}
