/*
 * Base fragment for further-learning listening questions that reads its assignment content from a
 * view model shared with the host activity. onStartQuestion lets the subclass build its time
 * statuses, then starts timeMachine from the first status, and hiding or pausing stops it. Part
 * answers from submitPartAnswers are merged into questionAnswers per question id, and
 * submitAnswers sends all of them in one request through the view model. submitAnswerReq is built
 * lazily, so referredQuestionId must be restored before the first submission.
 */
package com.liulishuo.kion.module.question.base.booster.listening.furtherlearn

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.base.utils.ums.UmsManager
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.data.server.assignment.question.AssignmentContentBean
import com.liulishuo.kion.data.server.booster.assignment.BoosterBankListeningBizKindEnum
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnSubmitAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnSubmitAnswerResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningReportResp
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.QuestionAnswerReq
import com.liulishuo.kion.module.question.base.BaseAlgorithmQuestionV2Fragment
import com.liulishuo.kion.module.question.base.check.AnswerValidator
import com.liulishuo.kion.module.question.base.check.IQuestionVo
import com.liulishuo.kion.module.question.booster.viewmodel.question.BoosterQuestionBankListeningFurtherLearnViewModel

/**
 * 基础版听力巩固和延展的父类
 */
abstract class BaseFurtherLearnFragment2<Q : IQuestionVo, A : AnswerValidator> :
    BaseAlgorithmQuestionV2Fragment<Q, A>() {

    /**
     * Scoped to the activity, so every fragment in it shares this instance, and questionsResp must
     * be loaded before getAssignmentContent runs or the !! throws.
     */
    private val boosterQuestionBankListeningFurtherLearnViewModel: BoosterQuestionBankListeningFurtherLearnViewModel by activityViewModels()

    var submitted = false

    protected lateinit var boosterListeningReportResp: BoosterListeningReportResp

    override fun getAssignmentContent(): AssignmentContentBean =
        boosterQuestionBankListeningFurtherLearnViewModel.questionsResp!!.assignmentContent

    var partIndex = 0

    protected var referredQuestionId: String = ""

    /**
     * Writes the keys that restoreState reads back, so it must be called before the state is
     * restored.
     */
    fun putReferredQuestion(referredQuestionId: String, index: Int) {
        bundle.putString("key_referred_questionId", referredQuestionId)
        bundle.putInt("key_question_index", index)
    }

    @CallSuper
    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        // A missing key gives an empty id rather than null.
        referredQuestionId = bundle.getString("key_referred_questionId").orEmpty()

        // Reading questionId can throw here, and the exception goes to handleException so that
        // restoring still finishes.
        try {
            addUmsParams("question_id" to questionId)
        } catch (e: Exception) {
            handleException(e)
        }
    }

    private var redo = false

    /** The skip button: ends the status at once, or after the last status goes to the next question. */
    fun createSkipAction(): () -> Unit {
        return {
            umsAction(UmsAction.CLICK_SKIP_TO_NEXT)
            // On the last status the skip moves to the next question; otherwise it only advances
            // the status.
            if (timeMachine.isLastStatus()) showNextQuestionFragment() else timeMachine.nextStatus()
        }
    }

    protected var score = 0

    @CallSuper
    override fun onStartQuestion() {
        super.onStartQuestion()
        initQuestionView()
        // Runs after initQuestionView so the statuses the subclass builds exist before timeMachine
        // starts.
        timeMachine.startFromFirst(true)
    }

    /** Builds the question's time statuses each time the page is shown. */
    open fun initQuestionView() {
    }

    @CallSuper
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        partIndex = 0
    }

    @CallSuper
    override fun doOnSupportInvisible() {
        super.doOnSupportInvisible()
        // Skipped until the question is ready, since timeMachine has nothing to stop before setup.
        if (!isQuestionReady()) return
        timeMachine.stop()
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        if (!isQuestionReady()) return
        // While recording, pausing leaves timeMachine running.
        if (isInRecordingState()) return
        timeMachine.stop()
    }

    protected fun reportFirstAnswer() {
        // Copies pageParams so the added keys do not change the shared map, and nothing is tracked
        // when umsInitPage returns null.
        val page = umsInitPage()
        if (page != null) {
            val params = pageParams.toMutableMap()
            params["is_first_answer"] = (!redo).toString()
            UmsManager.trackPage(page, params)
        }
    }

    protected fun reportAnswerResult() {
        val page = umsInitPage()
        if (page != null) {
            val params = pageParams.toMutableMap()
            params["is_first_answer"] = (!redo).toString()
            // Adds the score on top of the first-answer flag, so a score of 0 is sent as "0".
            params["score_result"] = score.toString()
            UmsManager.trackPage(page, params)
        }
    }

    fun submitPartAnswers(
        questionId: String,
        partAnswerReqArray: Array<PartAnswerReq>,
        submitNow: Boolean = true,
        onSucceedBlock: (BoosterListeningFurtherLearnSubmitAnswerResp) -> Unit = {},
        errorBlock: (e: Throwable) -> Unit = { e -> e.printStackTrace() }
    ) {
        // An invalid answer shows its message and returns before anything is stored or sent.
        val (answerValid, message) = answerVo.checkValidAnswer()
        if (!answerValid) {
            ToastUtils.showMessage(message)
            return
        }
        // Removes any stored part with the same partId, then appends the new one, so stored [p1,
        // p2] plus new [p1'] becomes [p2, p1'].
        questionAnswers[questionId]?.let { questionAnswerReq ->
            partAnswerReqArray.forEach { partAnswer ->
                questionAnswerReq.partAnswers
                    .firstOrNull { it.partId == partAnswer.partId }
                    ?.also {
                        questionAnswerReq.partAnswers.remove(it)
                    }
                questionAnswerReq.partAnswers.add(partAnswer)
            }
        } ?: kotlin.run {
            // For the first answers to a question, a new request holding every given part is
            // stored.
            QuestionAnswerReq(questionId).let { questionAnswerReq ->
                questionAnswerReq.partAnswers.addAll(partAnswerReqArray)
                questionAnswers[questionId] = questionAnswerReq
            }
        }
        // With submitNow false the parts are only cached for a later submitAnswers call.
        if (!submitNow) {
            return
        }
        submitAnswers(onSucceedBlock, errorBlock)
    }

    /**
     * Keeps questions in insertion order, which is the order their answers are sent.
     */
    private val questionAnswers = linkedMapOf<String, QuestionAnswerReq>()

    /**
     * Captures questionId and referredQuestionId the first time it is used, and reuses those
     * values for every later submission.
     */
    private val submitAnswerReq: BoosterListeningFurtherLearnSubmitAnswerReq by lazy {
        BoosterListeningFurtherLearnSubmitAnswerReq(
            BoosterBankListeningBizKindEnum.FURTHER_LEARNING.bizKind,
            questionId,
            referredQuestionId
        )
    }

    fun submitAnswers(
        onSucceedBlock: (BoosterListeningFurtherLearnSubmitAnswerResp) -> Unit,
        errorBlock: (e: Throwable) -> Unit
    ) {
        // Clears the list before refilling it, so repeated submissions send the current set once,
        // not duplicated entries.
        submitAnswerReq.answers.apply {
            clear()
            addAll(questionAnswers.values)
        }
        // The loading UI is shown before the request; the view model's callbacks receive the
        // result or error.
        rendLoadingUI(true)
        boosterQuestionBankListeningFurtherLearnViewModel.submitAnswer(submitAnswerReq, onSucceedBlock, errorBlock)
    }

    protected fun setScrollListener(view: NestedScrollView?) {
        // 125 dp converted to pixels is the scroll threshold given to ScrollBackgroundListener.
        val boundary = dpToPx(125f)
        view?.setOnScrollChangeListener(ScrollBackgroundListener(this, boundary))
    }
}
