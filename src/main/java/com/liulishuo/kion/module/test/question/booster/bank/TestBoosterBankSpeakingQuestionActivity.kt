/*
 * Variant of the booster bank speaking screen that takes its question type from the intent and
 * loads that type's questions through the shared view model. parseIntent fills questionTypeEnum,
 * which both the toolbar title and the load request read. The load callbacks drive the status
 * layout: progress shows a loading message, failure shows the hide view, and success clamps the
 * current index, builds the fragments and then resets the pager. start packs the type and fixed
 * ids into the intent that parseIntent later reads.
 */
package com.liulishuo.kion.module.test.question.booster.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.data.server.assignment.question.BoosterQuestionTypeEnum
import com.liulishuo.kion.module.question.booster.ui.activity.question.bank.speaking.BoosterBankSpeakingQuestionActivity

class TestBoosterBankSpeakingQuestionActivity : BoosterBankSpeakingQuestionActivity() {

    override val layoutResId: Int
        get() = R.layout.activity_booster_assignment


    override fun startDownloadResource() {
        boosterQuestionBankViewModel.loadQuestions(
            questionTypeEnum,
            progressBlock = { multiStatusLayout.showProgress(it, "正在载入课程") },
            succeedBlock = {
                multiStatusLayout.hindAll()

                // keep the restored index inside the loaded question range
                if (currentIndex >= lastQuestionIndex) {
                    // Example: with currentIndex 7 and lastQuestionIndex 5, the index becomes 5
                    // before the fragments and pager are built.
                    currentIndex = lastQuestionIndex
                }

                initFragments(it)

                resetViewPager()
            },
            errorBlock = { multiStatusLayout.showHideView() }
        )

    }

    /**
     * initToolbar and startDownloadResource both read this; if either runs before parseIntent
     * assigns it, Kotlin throws an uninitialized property exception.
     */
    lateinit var questionTypeEnum: BoosterQuestionTypeEnum

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        // Calling the parent first keeps its own handling of the same intent and saved state.
        super.parseIntent(intent, savedInstanceState)

        val questionTypeStr = intent.getStringExtra(QUESTION_TYPE_KEY)
        questionTypeEnum = BoosterQuestionTypeEnum.buildByQuestionType(questionTypeStr)
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.centerTitle(questionTypeEnum.title)
    }


    companion object {
        const val QUESTION_TYPE_KEY = "key_question_type"
        fun start(context: Context, questionType: BoosterQuestionTypeEnum) {
            // fixed package and student ids used for testing
            val intent = Intent(context, TestBoosterBankSpeakingQuestionActivity::class.java).apply {
                putExtra("key_pkg_id", "1572937598875670195")
                // This is the string that parseIntent reads back under the same key to rebuild the
                // enum.
                putExtra(QUESTION_TYPE_KEY, (questionType.questionType))
                putExtra("key_student_shsebp_id", "29")
            }
            context.startActivity(intent)

        }

    }
}
