/*
 * Runs the simulation-test form of the assignment screen on top of BaseAssignmentV2Activity,
 * supplying its layout, title, exit message and question pages. When questions load, initFragments
 * rebuilds fragmentList, which AssignmentPagerAdapter reads directly. After the last answer is
 * submitted, control passes to the submitting screen and this activity closes. The companion
 * helper builds the launching Intent.
 */
package com.liulishuo.kion.module.question.assignment.activity.assignment

import android.content.Context
import android.content.Intent
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import com.liulishuo.kion.data.server.home.AssignmentSceneEnum
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.module.question.assignment.activity.submit.AssignmentSubmittingActivity
import com.liulishuo.kion.module.question.base.QuestionListBuilder

/**
 * 模拟测试
 */
class AssignmentSimulationTestV2Activity : BaseAssignmentV2Activity() {

    override fun submitLastQuestion() {
        AssignmentSubmittingActivity.start(
                this,
                AssignmentTypeEnum.SIMULATION_TEST,
                assignmentSceneEnum,
                studentAssignmentId,
                getQuestionCount()
        )
        // The activity is finished right after the submitting screen starts, so it is not kept
        // beneath it.
        finish()
    }

    override fun updateCenterTitle(index: Int) {
        getToolbarLayout()?.centerTitle(getCenterTitleWithIndex(index))
    }

    override fun getExitMessage() = getString(R.string.message_exit_test)

    override val layoutResId: Int
        get() = R.layout.activity_simulation_test_v2

    override fun initFragments(assignmentQuestionsBean: AssignmentQuestionsBean) {
        // The list is cleared first so that a reload replaces the pages instead of appending to
        // them. notifyDataSetChanged then makes the adapter re-read the count.
        fragmentList.clear()
        fragmentList.addAll(QuestionListBuilder.buildSimulationQuestions(assignmentQuestionsBean.region, assignmentQuestionsBean.assignmentContent.questions))
        viewPager.adapter?.notifyDataSetChanged()
    }

    /**
     * While the download view is visible, back works as usual. Otherwise a missing or unanswered
     * current question opens the exit dialog, and an answered one ignores the press.
     */
    override fun onBackPressedSupport() {
        if (downloadView.visibility == View.VISIBLE) {
            super.onBackPressedSupport()
        } else {
            val isAnswered = currentFragment?.isAnswered()
            if (isAnswered != true) {
                showOrDismissDialog()
            }
        }
    }

    companion object {

        fun startActivity(
                context: Context,
                ase: AssignmentSceneEnum?,
                studentAssignmentId: String,
                answerCount: Int? = 0
        ) {
            val intent = Intent(context, AssignmentSimulationTestV2Activity::class.java)
            // The scene is stored by its enum name, and only when it is not null; a null scene
            // leaves the extra absent.
            ase?.let { intent.putExtra("key_assignment_scene", it.name) }
            intent.putExtra("key_student_assignment_id", studentAssignmentId)
            intent.putExtra("answerCount", answerCount)
            context.startActivity(intent)
        }
    }
}
