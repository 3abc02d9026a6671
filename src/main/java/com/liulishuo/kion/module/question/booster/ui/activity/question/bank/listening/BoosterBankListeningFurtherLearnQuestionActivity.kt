/*
 * Runs a listening further-learning question session. The static start method packs its arguments
 * into Intent extras, and parseIntent reads them back into fields. startDownloadResource asks the
 * view model to download resources and reports progress, success or failure through three
 * callbacks. On success it builds one fragment per question and refreshes the pager. The question
 * list comes from the view model's questionsResp, not from the Intent, and submitting the last
 * question marks the set finished, opens the finish screen and closes this screen.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.bank.listening

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.booster.assignment.BoosterBankListeningBizKindEnum
import com.liulishuo.kion.data.server.booster.assignment.BoosterBankListeningFurtherLearnQuestionsResp
import com.liulishuo.kion.module.question.base.QuestionListBuilder
import com.liulishuo.kion.module.question.base.booster.listening.furtherlearn.BaseFurtherLearnFragment2
import com.liulishuo.kion.module.question.booster.ui.activity.question.base.BaseBoosterQuestionActivity
import com.liulishuo.kion.module.question.booster.ui.activity.router.BoosterListeningFurtherLearnFinishActivity
import com.liulishuo.kion.module.question.booster.viewmodel.question.BoosterQuestionBankListeningFurtherLearnViewModel
import com.liulishuo.kion.util.eventbus.EventBusPoster

open class BoosterBankListeningFurtherLearnQuestionActivity : BaseBoosterQuestionActivity() {

    companion object {
        const val KEY_REFERRED_QUESTION_ID = "key_referred_questionId"
        const val KEY_FURTHER_LEARN_QUESTION = "key_further_learn_question"
        const val KEY_IS_LAST_QUESTION = "key_is_last_question"

        /**
         * Three extras use literal keys rather than constants, so parseIntent must spell them the
         * same way. resp is read back with getSerializableExtra and a safe cast, so a missing or
         * other-typed value becomes null.
         */
        fun start(
            context: Context,
            referredQuestionId: String?,
            resp: BoosterBankListeningFurtherLearnQuestionsResp?,
            categoryKind: String,
            needRedo: Boolean,
            isLastQuestion: Boolean,
            isLastUncompletedPkg: Boolean
        ) {
            val intent = Intent(context, BoosterBankListeningFurtherLearnQuestionActivity::class.java)
            intent.putExtra(KEY_REFERRED_QUESTION_ID, referredQuestionId)
            intent.putExtra("key_category_kind", categoryKind)
            intent.putExtra(KEY_FURTHER_LEARN_QUESTION, resp)
            intent.putExtra("key_need_redo", needRedo)
            intent.putExtra(KEY_IS_LAST_QUESTION, isLastQuestion)
            intent.putExtra("key_is_last_uncompleted_pkg", isLastUncompletedPkg)
            context.startActivity(intent)
        }
    }

    /**
     * Set in parseIntent, with a missing extra turned into an empty string, so reading it before
     * parseIntent runs throws UninitializedPropertyAccessException.
     */
    private lateinit var referredQuestionId: String

    private lateinit var categoryKind: String

    private var boosterBankListeningFurtherLearnQuestionsResp: BoosterBankListeningFurtherLearnQuestionsResp? = null

    /**
     * Scoped to this activity through viewModels(). Its questionsResp supplies questionsBean and
     * every derived question property below.
     */
    protected val boosterQuestionBankListeningFurtherLearnViewModel: BoosterQuestionBankListeningFurtherLearnViewModel by viewModels()

    private var isLastUncompletedPkg: Boolean = false

    /**
     * Must run before startDownloadResource and goFurtherLearnFinish, which read every field it
     * sets.
     */
    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        referredQuestionId = intent.getStringExtra(KEY_REFERRED_QUESTION_ID).orEmpty()
        categoryKind = intent.getStringExtra("key_category_kind").orEmpty()
        isLastUncompletedPkg= intent.getBooleanExtra("key_is_last_uncompleted_pkg", false)
        needRedo= intent.getBooleanExtra("key_need_redo", false)
        isLastQuestion= intent.getBooleanExtra(KEY_IS_LAST_QUESTION, false)
        boosterBankListeningFurtherLearnQuestionsResp =
            intent.getSerializableExtra(KEY_FURTHER_LEARN_QUESTION) as? BoosterBankListeningFurtherLearnQuestionsResp
    }

    /**
     * The callbacks are, in order, progress, success and failure. Only the success path replaces
     * the fragments.
     */
    override fun startDownloadResource() {
        boosterQuestionBankListeningFurtherLearnViewModel.downloadResource(
            this@BoosterBankListeningFurtherLearnQuestionActivity,
            boosterBankListeningFurtherLearnQuestionsResp,
            BoosterBankListeningBizKindEnum.FURTHER_LEARNING,
            referredQuestionId,
            { percent ->
                multiStatusLayout.showProgress(percent, "正在载入课程")
            },
            { questionsResp ->
                multiStatusLayout.hindAll()
                // Keep the current index within the range of the loaded questions
                if (currentIndex > lastQuestionIndex) {
                    currentIndex = lastQuestionIndex
                }
                // Fragments are rebuilt before resetViewPager, so the pager is reset against the
                // new list.
                initFragments(questionsResp)
                resetViewPager()
            },
            {
                multiStatusLayout.showEmptyOrError()
            }
        )
    }

    override fun getExitMessage(): String {
        return getString(R.string.message_exit_booster)
    }

    override val includeToolbarLayout: Boolean
        get() = false

    /**
     * Progress counts the current page as done. For example, index 1 of 4 questions gives (1 + 1)
     * / 4 = 0.5. With no questions, -1f is passed instead of dividing by zero.
     */
    override fun doOnPageSelected(position: Int) {
        super.doOnPageSelected(position)
        if (getQuestionCount() == 0) {
            updateProgressBar(-1f)
        } else {
            updateProgressBar((currentIndex + 1).toFloat() / getQuestionCount())
        }
    }

    override fun getQuestionCount(): Int {
        // Counts 0 while the view model has no response or the response has no question list.
        return questionBeanList?.size ?: 0
    }

    /**
     * Ignores position and titles the page at currentIndex instead.
     */
    override fun getCenterTitle(position: Int): String {
        return currentQuestionTitle
    }

    /**
     * Forwards the Intent-derived flags unchanged to the finish screen.
     */
    private fun goFurtherLearnFinish() {
        BoosterListeningFurtherLearnFinishActivity
            .start(
                this@BoosterBankListeningFurtherLearnQuestionActivity,
                referredQuestionId,
                categoryKind,
                needRedo,
                isLastQuestion,
                isLastUncompletedPkg
            )
    }


    /**
     * getOrNull yields null for an index outside the list, so the title falls back to an empty
     * string.
     */
    private val currentQuestionBean: QuestionBean?
        get() = questionBeanList?.getOrNull(currentIndex)

    private val currentQuestionTitle: String
        get() = currentQuestionBean?.title.orEmpty()

    private val questionBeanList: List<QuestionBean>?
        get() = questionsBean?.assignmentContent?.questions

    private val questionsBean: BoosterBankListeningFurtherLearnQuestionsResp?
        get() = boosterQuestionBankListeningFurtherLearnViewModel.questionsResp

    protected override val layoutResId: Int
        get() = R.layout.activity_booster_assignment;


    /**
     * Both flags are filled by parseIntent and only passed on to the finish screen.
     */
    private var needRedo = false
    private var isLastQuestion = false
    override fun doOnExitDialogPositive() {
        // The close event is posted only after the base class has handled the confirmed exit.
        super.doOnExitDialogPositive()
        EventBusPoster.postBoosterListeningFurtherLearnClose()
    }

    override fun submittedLastQuestion() {
        // Marks the set finished first, then opens the finish screen, then closes this one, so the
        // finish screen starts from a screen that is still running.
        boosterQuestionBankListeningFurtherLearnViewModel.allQuestionFinished(referredQuestionId)
        goFurtherLearnFinish()
        finish()
    }

    /**
     * The parameter shadows the field of the same name, so the fragments come from the response
     * passed in. The list is cleared first, so calling this again replaces the fragments instead
     * of adding to them.
     */
    protected fun initFragments(boosterBankListeningFurtherLearnQuestionsResp: BoosterBankListeningFurtherLearnQuestionsResp) {
        fragmentList.clear()
        QuestionListBuilder.buildFurtherLearnQuestions(
            referredQuestionId,
            boosterBankListeningFurtherLearnQuestionsResp.assignmentContent.questions
        )
            .onEach {
                // Only fragments of type BaseFurtherLearnFragment2 are bound back to this
                // activity; other fragment types are added without binding.
                if (it is BaseFurtherLearnFragment2) {
                    it.bindActivity(this)
                }
            }
            .also {
                fragmentList.addAll(it);
                // The safe call means that with no adapter set yet, the list is filled but no
                // change is announced.
                viewPager.adapter?.notifyDataSetChanged();
            }
    }
}
