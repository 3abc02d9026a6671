/*
 * Runs a booster assignment in paper mode: the intent supplies the student assignment id, question
 * id and two flags, and a stored position picks the starting index. The view model loads the
 * questions and reports progress, success or failure to the status layout. On success the index is
 * clamped, and once the activity is resumed the fragments are rebuilt and the pager reset. Titles
 * and the question count read the view model's loaded data, so they fall back to empty, null or
 * zero values before loading. After the last question is submitted, the submitting screen opens
 * and this activity finishes.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.paper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.cache.assignment.AssignmentPrePositionDao
import com.liulishuo.kion.module.question.base.QuestionListBuilder
import com.liulishuo.kion.module.question.base.booster.bank.BoosterQuestionBankFragment
import com.liulishuo.kion.module.question.booster.ui.activity.question.base.BaseBoosterQuestionActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.submit.BoosterPaperSubmittingActivity
import com.liulishuo.kion.module.question.booster.viewmodel.question.BoosterQuestionPaperViewModel

/**
 * 锦囊-问题-试卷模式
 */
open class BoosterPaperQuestionActivity : BaseBoosterQuestionActivity(), AssignmentPrePositionDao {

    companion object {
        const val EXTRA_STUDENT_ASSIGNMENT_ID = "key_student_assignment_id"
        const val EXTRA_IS_CONTINUE = "key_is_continue"
        const val EXTRA_FROM_WEB_REPORT = "key_from_web_report"
        const val EXTRA_QUESTION_ID = "key_question_id"

        /**
         * No question id is put here, so parseCommonIntent sets questionId to an empty string for
         * launches made through this method.
         */
        fun start(
            context: Context, studentAssignmentId: String,
            isContinue: Boolean, fromWebReport: Boolean = false
        ) {
            context.startActivity(Intent(context, BoosterPaperQuestionActivity::class.java).apply {
                putExtra(EXTRA_STUDENT_ASSIGNMENT_ID, studentAssignmentId)
                putExtra(EXTRA_IS_CONTINUE, isContinue)
                putExtra(EXTRA_FROM_WEB_REPORT, fromWebReport)
            })
        }
    }

    val boosterQuestionPaperViewModel by viewModels<BoosterQuestionPaperViewModel>()

    private var isContinue: Boolean = false

    /**
     * 是否从WebView跳转过来
     */
    private var fromWebReport: Boolean = false

    /** 学生作业id */
    lateinit var studentAssignmentId: String

    private lateinit var questionId: String


    override val layoutResId: Int
        get() {
            return R.layout.activity_booster_assignment
        }


    /**
     * Uses getOrNull, so an out-of-range index or an unloaded list gives null instead of throwing.
     */
    private fun getCurrentQuestionBean(index: Int): QuestionBean? =
        questionBeanList?.getOrNull(index)

    /**
     * 问题列表
     */
    private val questionBeanList: List<QuestionBean>?
        get() {
            val assignmentQuestionBean = assignmentQuestionsBean
            return assignmentQuestionBean?.assignmentContent?.questions
        }

    /**
     * 作业详情实体类
     */
    private val assignmentQuestionsBean: AssignmentQuestionsBean?
        get() {
            return boosterQuestionPaperViewModel.getQuestionBean()
        }


    override fun getCenterTitle(index: Int): String {
        return getCenterTitleWithIndex(true, index)
    }

    override fun startDownloadResource() {
        boosterQuestionPaperViewModel.loadQuestion(this, studentAssignmentId, questionId,
            isContinue, {
                // 更新进度
                multiStatusLayout.showProgress(
                    it,
                    "正在载入课程"
                )
            }, {
                // 成功
                multiStatusLayout.hindAll()

                // A stored position can exceed the loaded list; for example, a saved index of 7
                // with a last index of 4 is pulled back to 4.
                if (currentIndex > lastQuestionIndex) {
                    currentIndex = lastQuestionIndex
                }

                // launchWhenResumed holds fragment building and the pager reset until the activity
                // is resumed, so they do not run while it is stopped.
                lifecycleScope.launchWhenResumed {
                    initFragments(it)
                    resetViewPager()
                }
            }, {
                //拉取失败
                multiStatusLayout.showEmptyOrError()
            })
    }

    override fun getExitMessage(): String {
        return getString(R.string.message_exit_test)
    }

    /**
     * With index 0, ten questions and title "Reading", the result is "1 / 10 Reading"; without the
     * index, a missing title gives an empty string.
     */
    fun getCenterTitleWithIndex(withIndex: Boolean, index: Int): String {
        val count = questionBeanList?.size
        val titleStr = getCurrentQuestionBean(index)?.title

        // 题号/总题目数 标题
        return if (withIndex) {
            "${index + 1} / $count $titleStr"
        } else {
            titleStr ?: ""
        }
    }

    fun parseCommonIntent(intent: Intent) {
        // Missing string extras become empty strings, and each boolean extra defaults to the
        // field's current value, which starts as false.
        studentAssignmentId = intent.getStringExtra(EXTRA_STUDENT_ASSIGNMENT_ID) ?: ""
        questionId = intent.getStringExtra(EXTRA_QUESTION_ID) ?: ""
        isContinue = intent.getBooleanExtra(EXTRA_IS_CONTINUE, isContinue)
        fromWebReport = intent.getBooleanExtra(EXTRA_FROM_WEB_REPORT, fromWebReport)
    }

    override fun submittedLastQuestion() {
        BoosterPaperSubmittingActivity.launch(
            this,
            studentAssignmentId,
            getQuestionCount(),
            fromWebReport
        )
        // Finishing here means going back from the submitting screen does not return to the
        // questions.
        finish()
    }


    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        parseCommonIntent(intent)
        // Must follow parseCommonIntent, because findPrePosition is keyed by the
        // studentAssignmentId set there.
        currentIndex = findPrePosition(studentAssignmentId)
    }

    override fun getQuestionCount(): Int {
        // Returns 0 until the view model has loaded an assignment.
        return questionBeanList?.size ?: 0
    }

    /**
     * 初始化 Fragment
     */
    protected fun initFragments(assignmentQuestionsBean: AssignmentQuestionsBean) {

        // Clearing first keeps a repeated load from adding a second set of fragments.
        fragmentList.clear()

        // 根据questionBean，构建不同的QuestionFragment类
        val fragments = QuestionListBuilder.buildPaperQuestions(
            assignmentQuestionsBean.region,
            assignmentQuestionsBean.assignmentContent.questions
        )
        fragments.forEach {
            // Only bank fragments receive the activity; other fragment types are added unbound.
            if (it is BoosterQuestionBankFragment) {
                it.bindActivity(this)
            }
        }

        fragmentList.addAll(fragments)

        // The adapter is told to refresh after its backing list is replaced; if no adapter is set
        // yet, nothing is notified.
        viewPager.adapter?.notifyDataSetChanged()
    }
}
