/*
 * Runs the listening further-learn question flow for a single question type taken from the
 * launching Intent. parseIntent must set questionTypeEnum before initToolbar and
 * startDownloadResource read it. startDownloadResource asks the view model to load that type's
 * questions and supplies three callbacks. The first shows load progress, the second builds the
 * pages, and the third handles a failed load.
 */
package com.liulishuo.kion.module.test.question.booster.bank.listening.furtherlearn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.data.server.assignment.question.BoosterListeningFurtherLearnQuestionTypeEnum
import com.liulishuo.kion.module.question.booster.ui.activity.question.bank.listening.BoosterBankListeningFurtherLearnQuestionActivity
import com.liulishuo.kion.R

class TestBoosterBankLearningFurtherLearnQuestionActivity : BoosterBankListeningFurtherLearnQuestionActivity() {

    override val layoutResId: Int
        get() = R.layout.activity_booster_assignment
    /**
     * This is lateinit, so reading it before parseIntent assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var questionTypeEnum: BoosterListeningFurtherLearnQuestionTypeEnum

    override fun startDownloadResource() {
        boosterQuestionBankListeningFurtherLearnViewModel.loadQuestions(
            questionTypeEnum,
            {
                // download progress
                multiStatusLayout.showProgress(it, "正在载入课程")
            },
            {
                // showQuestions
                multiStatusLayout.hindAll()
                // Clamps the saved position into the loaded range before the fragments are built.
                // For example, a currentIndex of 7 with a lastQuestionIndex of 4 becomes 4, while
                // 2 stays 2.
                if (currentIndex >= lastQuestionIndex) {
                    currentIndex = lastQuestionIndex
                }
                // The fragments are built before resetViewPager runs, so the pager is reset with
                // the new pages.
                initFragments(it)
                resetViewPager()
            },
            {
                // load failed
                multiStatusLayout.showHideView()
            }
        )
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        super.parseIntent(intent, savedInstanceState)
        // This reads the string that start stores under KEY_QUESTION_TYPE and maps it back to an
        // enum constant with buildByQuestionType.
        val questionType = intent.getStringExtra(KEY_QUESTION_TYPE)
        questionTypeEnum =
            BoosterListeningFurtherLearnQuestionTypeEnum.buildByQuestionType(questionType)
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.centerTitle(questionTypeEnum.title)
    }

    companion object {
        const val KEY_QUESTION_TYPE = "key_question_type"

        fun start(context: Context, questionType: BoosterListeningFurtherLearnQuestionTypeEnum) {
            context.startActivity(
                Intent(
                    context,
                    TestBoosterBankLearningFurtherLearnQuestionActivity::class.java
                ).apply {
                    // The enum's questionType string is stored instead of the constant, and
                    // parseIntent turns it back into the enum.
                    putExtra(KEY_QUESTION_TYPE, questionType.questionType)
                }
            )
        }
    }
}
