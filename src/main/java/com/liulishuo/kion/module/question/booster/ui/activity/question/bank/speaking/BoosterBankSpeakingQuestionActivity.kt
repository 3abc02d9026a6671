/*
 * Loads a question package through BoosterQuestionBankViewModel, builds one fragment per question
 * from the response and pages through them. start() puts the three ids in the intent and sets the
 * shared notBeijing flag, parseIntent reads the ids back, and startDownloadResource fetches with
 * them. The question list, current question and title are read from the view model's questionsResp
 * on every access, so before a successful fetch they are null or empty and the count is 0. The
 * activity finishes after the last question is submitted or when a BoosterFinishEvent arrives on
 * the main thread.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.bank.speaking

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.CallSuper
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsResp
import com.liulishuo.kion.module.question.base.QuestionListBuilder
import com.liulishuo.kion.module.question.base.booster.bank.BoosterQuestionBankFragment
import com.liulishuo.kion.module.question.booster.ui.activity.question.base.BaseBoosterQuestionActivity
import com.liulishuo.kion.module.question.booster.viewmodel.question.BoosterQuestionBankViewModel
import com.liulishuo.kion.util.eventbus.eventmodel.BoosterFinishEvent
import com.liulishuo.kion.util.lesson.CurrentLessonState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BoosterBankSpeakingQuestionActivity : BaseBoosterQuestionActivity() {
    /**
     * Holds questionsResp, which every derived property below reads.
     */
    val boosterQuestionBankViewModel: BoosterQuestionBankViewModel by viewModels()

    private lateinit var pkgId: String

    private lateinit var questionId: String

    private lateinit var studentShsebpId: String

    private val questionBeanList: List<QuestionBean>?
        get() = assignmentQuestionsBean?.assignmentContent?.questions

    /**
     * getOrNull gives null when currentIndex is out of range, for example index 3 in a
     * three-question list.
     */
    private val currentQuestionBean: QuestionBean?
        get() = questionBeanList?.getOrNull(currentIndex)

    private val currentQuestionTitle: String
        get() = currentQuestionBean?.title ?: ""

    override val layoutResId: Int
        get() = R.layout.activity_booster_assignment

    override val includeToolbarLayout: Boolean
        get() = !Companion.notBeijing

    override fun getQuestionCount(): Int {
        return questionBeanList?.size ?: 0
    }

    override val enableEventBus: Boolean
        get() = true

    override fun getExitMessage(): String {
        return getString(R.string.message_exit_booster)
    }

    private val assignmentQuestionsBean: BoosterQuestionsResp?
        get() = boosterQuestionBankViewModel.questionsResp

    override fun getCenterTitle(index: Int): String {
        // With more than one cached id, the title also shows the question's position among them
        return if (Companion.notBeijing && CurrentLessonState.cachedIds != null) {
            val cache = CurrentLessonState.cachedIds!!
            if (cache.size == 1) {
                currentQuestionTitle
            } else {
                // For example, with cachedIds [a, b, c] and current id b, indexOf gives 1, plus 1,
                // so the title reads "Title 2".
                currentQuestionTitle + " " + CurrentLessonState.cachedIds?.indexOf(currentQuestionBean?.id)?.plus(1)
            }
        } else {
            currentQuestionTitle
        }
    }

    override fun startDownloadResource() {
        boosterQuestionBankViewModel.fetchPackQuestions(this, questionId
                , pkgId, studentShsebpId
                , progressBlock = { progress ->
            multiStatusLayout.showProgress(progress, "正在载入课程")
        }, succeedBlock = {
            multiStatusLayout.hindAll()
            if (currentIndex > lastQuestionIndex) currentIndex = lastQuestionIndex
            initFragments(it)
            resetViewPager()
        }, errorBlock = {
            multiStatusLayout.showEmptyOrError()
        })
    }

    override fun submittedLastQuestion() {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishEvent(event: BoosterFinishEvent) {
        finish()
    }

    @CallSuper
    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        // Missing extras become empty strings, so these lateinit fields are always set once this
        // runs.
        pkgId = intent.getStringExtra(EXTRA_PKG_ID) ?: ""
        questionId = intent.getStringExtra(EXTRA_QUESTION_ID) ?: ""
        studentShsebpId = intent.getStringExtra(EXTRA_STUDENT_SHSEBP_ID) ?: ""
    }

    protected fun initFragments(boosterQuestionsResp: BoosterQuestionsResp) {
        // Cleared first so a repeated fetch replaces the pages instead of appending to them.
        fragmentList.clear()
        val fragments = QuestionListBuilder.buildBankQuestions(pkgId, questionId, studentShsebpId, boosterQuestionsResp.assignmentContent.questions)
        // map is used only for its side effect; only bank fragments are bound to this activity.
        fragments.map {
            if (it is BoosterQuestionBankFragment) {
                it.bindActivity(this)
            }
        }
        fragmentList.addAll(fragments)
        // The adapter is told after the list is replaced so the pager redraws the new pages.
        viewPager.adapter?.notifyDataSetChanged()
    }

    companion object {

        const val EXTRA_PKG_ID = "key_pkg_id"
        const val EXTRA_QUESTION_ID = "key_question_id"
        const val EXTRA_STUDENT_SHSEBP_ID = "key_student_shsebp_id"
        /**
         * Shared by all instances and kept between launches; read by the toolbar and title logic.
         */
        var notBeijing = false
            set(notBeijing) {
                field = notBeijing
            }

        fun start(context: Context, pkgId: String, questionId: String, studentShsebpId: String) {
            val intent = Intent(context, BoosterBankSpeakingQuestionActivity::class.java)
            intent.putExtra(EXTRA_PKG_ID, pkgId)
            intent.putExtra(EXTRA_QUESTION_ID, questionId)
            intent.putExtra(EXTRA_STUDENT_SHSEBP_ID, studentShsebpId)
            // Computed at launch from the current lesson state, so an activity opened without
            // start() sees the previous value.
            Companion.notBeijing = !CurrentLessonState.isBeijing()
            context.startActivity(intent)
        }
    }
}
