/*
 * Loads a listening question package through the view model, turns its questions into pager pages
 * and sends the learner on to further-learning screens. `start` puts the ids and category list
 * into the intent and sets the shared `needRedo` flag, and `parseIntent` reads them back.
 * `startDownloadResource` then loads the questions, and on success `initFragments` rebuilds the
 * page list. Selecting a page asks the view model for further-learn data about that question.
 * `goFurtherLearn` later passes that data on, and `currentIndex` ties these steps to the selected
 * question.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.bank.listening

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.CallSuper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.booster.BankListenCategoryLevelQuestionResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsResp
import com.liulishuo.kion.module.question.base.QuestionListBuilder
import com.liulishuo.kion.module.question.base.booster.bank.BoosterQuestionBankFragment
import com.liulishuo.kion.module.question.base.booster.listening.exercise.BoosterListeningExerciseFragment
import com.liulishuo.kion.module.question.booster.ui.activity.question.base.BaseBoosterQuestionActivity
import com.liulishuo.kion.module.question.booster.ui.activity.router.BoosterListeningFurtherLearnRouterActivity
import com.liulishuo.kion.module.question.booster.viewmodel.question.BoosterQuestionListeningViewModel
import com.liulishuo.kion.util.dialog.BoosterGuideDialogHelper
import com.liulishuo.kion.util.eventbus.LiveEvent
import com.liulishuo.kion.util.lesson.CurrentLessonState

class BoosterBankListeningExerciseQuestionActivity : BaseBoosterQuestionActivity() {
    override val layoutResId: Int
        get() = R.layout.activity_booster_assignment

    /**
     * Holds `questionsResp` and `furtherLearnResp`, which the page, title and further-learn
     * methods below read.
     */
    private val boosterQuestionListeningViewModel: BoosterQuestionListeningViewModel by viewModels()

    /**
     * `shouldShowProgressBar` starts true, so by default the toolbar layout is not included.
     */
    override val includeToolbarLayout: Boolean
        get() = shouldShowProgressBar.not()

    /**
     * Each further-learn event key gets its own observer, registered with this activity as
     * lifecycle owner.
     */
    override fun initLiveEventBus() {
        super.initLiveEventBus()

        LiveEventBus.get(LiveEvent.BoosterListeningFurtherLearnRedo.key, LiveEvent.BoosterListeningFurtherLearnRedo::class.java)
            .observe(this, QuestionStateObserver(this))

        LiveEventBus.get(LiveEvent.BoosterListeningFurtherLearnNext.key, LiveEvent.BoosterListeningFurtherLearnNext::class.java)
            .observe(this, ResumeRefreshObserver(this))

        LiveEventBus.get(LiveEvent.BoosterListeningFurtherLearnClose.key, LiveEvent.BoosterListeningFurtherLearnClose::class.java)
            .observe(this, ActionObserver(this))
    }

    override fun doOnPageSelected(index: Int) {
        super.doOnPageSelected(index)

        // Skipped when questions are not loaded yet or `currentIndex` is out of range, because
        // `getCurrentQuestionBean` then returns null.
        getCurrentQuestionBean()?.id?.let { questionId ->
            boosterQuestionListeningViewModel.loadFurtherLearnQuestions(questionId)
        }
    }

    override fun getCenterTitle(index: Int): String {
        // With cached ids [a, b, c] and the current fragment's id b, `indexOf` gives 1, so the
        // title becomes "<title> 2". An id that is not in the list gives -1 + 1 = 0.
        return if (shouldShowProgressBar && CurrentLessonState.cachedIds != null && CurrentLessonState.cachedIds!!.size != 1) {
            val position = CurrentLessonState.cachedIds?.indexOf(currentFragment?.questionId)?.plus(1)
            getCurrentQuestionTitle() + " " + position
        } else {
            getCurrentQuestionTitle()
        }
    }

    @Override
    override fun startDownloadResource() {
        // The shared `needRedo` flag decides whether the loaded questions show feedback.
        boosterQuestionListeningViewModel.loadQuestionsWithDialog(
            context = this,
            questionId = this.questionId,
            pkgId = this.pkgId,
            showFeedBack = needRedo,
            progressBlock = { progress ->
                multiStatusLayout.showProgress(progress, "正在载入课程")
            },
            succeedBlock = {
                multiStatusLayout.hindAll()
                if (currentIndex > lastQuestionIndex) {
                    // Clamped before the pages are rebuilt, so an index from an earlier, longer
                    // list is not reused. For example, 5 becomes 3 when `lastQuestionIndex` is 3.
                    currentIndex = lastQuestionIndex
                }
                initFragments(it)
                resetViewPager()
            },
            errorBlock = {
                multiStatusLayout.showEmptyOrError()
            }
        )
    }

    @Override
    override fun getExitMessage(): String {
        return getString(R.string.message_exit_booster_listening)
    }

    @Override
    override fun getNegativeText(): String {
        return getString(R.string.no)
    }

    @Override
    override fun getPositiveText(): String {
        return getString(R.string.yes)
    }

    /**
     * Both paths send the current question id and whatever `furtherLearnResp` the view model last
     * loaded for a selected page. Only the direct path forwards `needRedo`.
     */
    fun goFurtherLearn(withRouter: Boolean, isLastQuestion: Boolean, needRedo: Boolean = false) {
        if (withRouter) {
            BoosterListeningFurtherLearnRouterActivity.start(
                context = this,
                referredQuestionId = getCurrentQuestionBean()?.id,
                resp = boosterQuestionListeningViewModel.furtherLearnResp,
                categoryKind = categoryKind,
                isLastQuestion = isLastQuestion,
                isLastUncompletedPkg = isLastUncompletedPkg
            )
        } else {
            BoosterBankListeningFurtherLearnQuestionActivity.start(
                context = this,
                referredQuestionId = getCurrentQuestionBean()?.id,
                resp = boosterQuestionListeningViewModel.furtherLearnResp,
                categoryKind = categoryKind,
                needRedo = needRedo,
                isLastQuestion = isLastQuestion,
                isLastUncompletedPkg = isLastUncompletedPkg,
            )
        }
    }

    /**
     * Called after the last question is submitted; the dialog handling itself lives in the base
     * activity.
     */
    override fun submittedLastQuestion() {
        showOrDismissDialog()
    }

    override fun getQuestionCount(): Int {
        // Returns 0 until the questions response has loaded.
        return getQuestionBeanList()?.size ?: 0
    }

    internal fun getQuestionBeanList(): List<QuestionBean>? {
        return getAssignmentQuestionsBean()?.assignmentContent?.questions
    }

    fun showBoosterUnlockGuideDialog() {
        // The milestone guide is shown unless this is the last uncompleted package, in which case
        // the feedback guide for `categoryKind` is shown.
        if (!isLastUncompletedPkg) {
            BoosterGuideDialogHelper.showMilestoneGuide(this)
        } else {
            BoosterGuideDialogHelper.showFeedbackGuide(this, categoryKind)
        }
    }

    private fun getAssignmentQuestionsBean(): BoosterQuestionsResp? {
        return boosterQuestionListeningViewModel.questionsResp
    }

    fun checkFurtherLearnByQuestionId(questionId: String): Boolean {
        // Returns true at the first question whose id matches and that has at least one associated
        // question. It returns false when no category list came with the intent.
        bankListenCategoryRespList?.questions?.forEachIndexed { _, question ->
            if (question.questionId == questionId && question.associatedQuestionsCount > 0) {
                return true
            }
        }

        return false
    }

    fun handleReportButton(questionId: String?) {
        // A non-null id turns the toolbar's right text into a button that opens the answer dialog
        // for that id. Null clears the text and sets up the debug tool instead.
        if (questionId != null) {
            getToolbarLayout()?.setRightText("看答案",
                R.color.colorTextGray
            ) {
                ShowAnswerDialog(this, questionId).show()
            }
        } else {
            getToolbarLayout()?.setRightText("")
            initDebugTool()
        }
    }

    /**
     * Requires the current page to be a `BoosterListeningExerciseFragment`; rebinding its views
     * resets it for another attempt.
     */
    fun redoCurrentQuestion() {
        (currentFragment as BoosterListeningExerciseFragment<*, *>).bindViews()
    }

    private fun getCurrentQuestionTitle(): String {
        return getCurrentQuestionBean()?.title.orEmpty()
    }

    private fun getCurrentQuestionBean(): QuestionBean? {
        // Returns null when the list is missing or `currentIndex` is outside it.
        return getQuestionBeanList()?.getOrNull(currentIndex)
    }

    /**
     * Set in `parseIntent`, which must run before any method here reads it.
     */
    lateinit var pkgId: String

    private lateinit var questionId: String

    private lateinit var categoryKind: String

    private var isLastUncompletedPkg = false

    private var shouldShowProgressBar = true

    private var bankListenCategoryRespList: BankListenCategoryLevelQuestionResp? = null

    @CallSuper
    @Override
    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        // `orEmpty` makes sure the lateinit fields are always assigned, so a missing extra becomes
        // an empty string instead of leaving them unset.
        categoryKind = intent.getStringExtra("key_category_kind").orEmpty()
        pkgId = intent.getStringExtra(KEY_PKG_ID).orEmpty()
        questionId = intent.getStringExtra(KEY_QUESTION_ID).orEmpty()
        isLastUncompletedPkg = intent.getBooleanExtra("key_is_last_uncompleted_pkg", false)
        // The safe cast leaves null when the extra is missing or of another type.
        bankListenCategoryRespList =
            intent.getSerializableExtra(KEY_LISTEN_CATEGORY) as? BankListenCategoryLevelQuestionResp
    }

    protected fun initFragments(boosterQuestionsResp: BoosterQuestionsResp) {
        // Clearing first means a reload replaces the pages instead of appending to them.
        fragmentList.clear()
        val questionFragments = QuestionListBuilder.buildListeningQuestions(
            pkgId = this.pkgId,
            questionId = this.questionId,
            questionBeanList = boosterQuestionsResp.assignmentContent.questions
        )
        // Only bank fragments are given this activity; `map` is used here just for this side
        // effect.
        questionFragments.map {
            if (it is BoosterQuestionBankFragment) {
                it.bindActivity(this)
            }
        }
        fragmentList.addAll(questionFragments)
        // The adapter has to be told after the list changes, or the pager keeps showing the old
        // pages.
        viewPager.adapter?.notifyDataSetChanged()
    }

    companion object {
        const val KEY_PKG_ID = "key_pkg_id"

        const val KEY_LISTEN_CATEGORY = "key_listen_category"

        const val KEY_QUESTION_ID = "key_question_id"

        /**
         * Stored in the companion, so every instance shares one value until the next `start` or
         * `setNeedRedo` call.
         */
        private var needRedo = false

        fun isNeedRedo() = needRedo

        fun setNeedRedo(needRedo: Boolean) {
            this.needRedo = needRedo
        }

        fun start(
            context: Context,
            pkgId: String,
            questionId: String,
            categoryKind: String,
            isLastUncompletedPkg: Boolean,
            needRedo: Boolean,
            bankListenCategoryRespList: BankListenCategoryLevelQuestionResp,
        ) {
            val intent = Intent(context, BoosterBankListeningExerciseQuestionActivity::class.java)
            intent.putExtra(KEY_PKG_ID, pkgId)
            intent.putExtra(KEY_QUESTION_ID, questionId)
            intent.putExtra("key_category_kind", categoryKind)
            intent.putExtra("key_is_last_uncompleted_pkg", isLastUncompletedPkg)
            intent.putExtra(KEY_LISTEN_CATEGORY, bankListenCategoryRespList)
            // Set before launching, so the new instance sees it when it loads its questions.
            setNeedRedo(needRedo)
            context.startActivity(intent)
        }
    }
}
