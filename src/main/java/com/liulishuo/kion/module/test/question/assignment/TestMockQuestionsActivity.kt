package com.liulishuo.kion.module.test.question.assignment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import com.liulishuo.kion.module.question.assignment.activity.assignment.BaseAssignmentV2Activity
import com.liulishuo.kion.module.question.assignment.activity.assignment.ProgressStatusObserver
import com.liulishuo.kion.module.question.base.QuestionListBuilder

/**
 * Debug screen that answers the mock questions of one question type picked in the test list;
 * nothing is submitted at the end.
 */
class TestMockQuestionsActivity : BaseAssignmentV2Activity() {

    private var questionType = ""

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        super.parseIntent(intent, savedInstanceState)
        questionType = intent.getStringExtra(KEY_QUESTION_TYPE) ?: ""
    }

    /** Loads the mock questions of the type instead of an assignment's. */
    override fun initData() {
        assignmentViewModel.progressLiveData.observe(this, ProgressStatusObserver(this))
        assignmentViewModel.loadQuestionByType(questionType)
    }

    override fun submitLastQuestion() {
        finish()
    }

    override fun updateCenterTitle(index: Int) {
        toolbarLayout?.centerTitle(getCenterTitle(index))
    }

    override fun getExitMessage() = getString(R.string.message_exit_test)

    override val layoutResId: Int
        get() = R.layout.activity_simulation_test_v2

    override fun initFragments(assignmentQuestionsBean: AssignmentQuestionsBean) {
        fragmentList.clear()
        fragmentList.addAll(QuestionListBuilder.build(assignmentQuestionsBean.region, assignmentQuestionsBean.assignmentContent.questions))
        viewPager.adapter?.notifyDataSetChanged()
    }

    companion object {
        private const val KEY_QUESTION_TYPE = "key_question_type"

        fun launch(context: Context, questionType: String) {
            context.startActivity(
                Intent(context, TestMockQuestionsActivity::class.java).putExtra(KEY_QUESTION_TYPE, questionType)
            )
        }
    }
}
