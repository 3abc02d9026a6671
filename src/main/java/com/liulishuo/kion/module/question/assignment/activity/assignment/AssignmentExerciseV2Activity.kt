package com.liulishuo.kion.module.question.assignment.activity.assignment

import android.content.Context
import android.content.Intent
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import com.liulishuo.kion.data.server.home.AssignmentSceneEnum
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.module.question.assignment.activity.submit.AssignmentSubmittingActivity
import com.liulishuo.kion.module.question.assignment.fragment.AnswerSheetView
import com.liulishuo.kion.module.question.base.QuestionListBuilder

/**
 * 课后练习: the questions in order, with an answer sheet to jump between them.
 */
class AssignmentExerciseV2Activity : BaseAssignmentV2Activity(), AnswerSheetView.Interaction {

    override fun submitLastQuestion() {
        AssignmentSubmittingActivity.start(
                this,
                AssignmentTypeEnum.EXERCISE,
                assignmentSceneEnum,
                studentAssignmentId,
                getQuestionCount()
        )
        finish()
    }

    override fun updateCenterTitle(index: Int) {
        toolbarLayout?.centerTitle(getCenterTitle(index))
        toolbarLayout?.let { layout ->
            layout.setRightText("答题卡", R.color.colorTextGray) {
                ExerciseAnswerSheetClickListener(layout, this, index).onClick(layout)
            }
        }
    }

    override fun getExitMessage() = "确定要退出练习吗？"

    override val layoutResId: Int
        get() = R.layout.activity_simulation_test_v2

    override fun initFragments(assignmentQuestionsBean: AssignmentQuestionsBean) {
        fragmentList.clear()
        fragmentList.addAll(QuestionListBuilder.buildExerciseQuestions(assignmentQuestionsBean.assignmentContent.questions))
        viewPager.adapter?.notifyDataSetChanged()
        answerSheetView?.setAssignment(assignmentSceneEnum, studentAssignmentId, this)
        answerSheetView?.initQuestionData(assignmentQuestionsBean.assignmentContent.questions.toMutableList())
    }

    fun setAnswerSheetVisible(visible: Boolean) {
        if (visible) answerSheetView?.show(false) else answerSheetView?.hide()
    }

    override fun onPositionSelected(position: Int) {
        setAnswerSheetVisible(false)
        changeQuestionUI(position)
    }

    override fun onBackPressedSupport() {
        if (answerSheetView?.isShowing() == true) {
            setAnswerSheetVisible(false)
        } else {
            showOrDismissDialog()
        }
    }

    companion object {

        fun start(
                context: Context,
                ase: AssignmentSceneEnum?,
                studentAssignmentId: String,
                index: Int = 0
        ) {
            val intent = Intent(context, AssignmentExerciseV2Activity::class.java)
            ase?.let { intent.putExtra(KEY_ASSIGNMENT_SCENE, it.name) }
            intent.putExtra(KEY_STUDENT_ASSIGNMENT_ID, studentAssignmentId)
            intent.putExtra(ANSWER_COUNT, index)
            context.startActivity(intent)
        }
    }
}
