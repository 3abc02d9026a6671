/*
 * Serves as the shared base for booster listening exercise question fragments. It keeps timing in
 * step with the lifecycle: it builds time statuses and starts the time machine when a question
 * starts, and stops it when the page is hidden or paused. Answers are gathered per question in a
 * local map and merged by partId. Each submit sends every gathered answer through the
 * activity-scoped view model. Navigation, further-learn and report-button actions are passed to
 * the host activity, which must be a BoosterBankListeningExerciseQuestionActivity or the cast
 * throws.
 */
package com.liulishuo.kion.module.question.base.booster.listening.exercise

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.fragment.app.activityViewModels
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.base.utils.ums.UmsManager
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.data.server.assignment.question.AssignmentContentBean
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningReportResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.QuestionAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.QuestionReportResp
import com.liulishuo.kion.module.question.base.BaseAlgorithmQuestionV2Fragment
import com.liulishuo.kion.module.question.base.booster.isLastQuestion
import com.liulishuo.kion.module.question.base.check.AnswerValidator
import com.liulishuo.kion.module.question.base.check.IQuestionVo
import com.liulishuo.kion.module.question.booster.ui.activity.question.bank.listening.BoosterBankListeningExerciseQuestionActivity
import com.liulishuo.kion.module.question.booster.viewmodel.question.BoosterQuestionListeningViewModel

abstract class BoosterListeningExerciseFragment<Q : IQuestionVo, A : AnswerValidator> :
    BaseAlgorithmQuestionV2Fragment<Q, A>() {
    /**
     * Filled from the "key_pkg_id" bundle entry in restoreState, as an empty string when absent;
     * it must be set before submitAnswerReq is first read.
     */
    lateinit var pkgId: String
    var attemptCount = 0
        set
    var isAnswerChecked = false

    var score: Int = 0
    var redo = false
    lateinit var boosterListeningReportResp: BoosterListeningReportResp

    /**
     * Built once on first submit, so pkgId and questionId are fixed at that moment; only its
     * answers list is refilled on later submits.
     */
    private val submitAnswerReq: BoosterSubmitAnswerReq by lazy {
        BoosterSubmitAnswerReq("", 0, pkgId, questionId)
    }
    // 每个题目的答案，key为questionId
    private val answersByQuestionId = linkedMapOf<String, QuestionAnswerReq>()

    @CallSuper
    override fun onStartQuestion() {
        // super runs first, then statuses are built before the time machine starts from its first
        // status.
        super.onStartQuestion()

        initTimeStatus()
        timeMachine.startFromFirst(true)

    }

    /** Builds the question's time statuses each time the page is shown. */
    open fun initTimeStatus() {
    }

    @CallSuper
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)

        // Runs on both show and hide, so attempts are counted per visible stretch of the page.
        attemptCount = 0
    }

    /**
     * restoreState reads "key_pkg_id" back into pkgId.
     */
    fun putQuestionArguments(pkgId: String, questionId: String, questionIndex: Int) {
        bundle.putString("key_pkg_id", pkgId)
        bundle.putString("key_question_id", questionId)
        bundle.putInt("key_question_index", questionIndex)
    }

    fun advanceToNext() {
        // On the last question nothing happens.
        if (!isLastQuestion()) {//有下一题
            (activity as BoosterBankListeningExerciseQuestionActivity).showNextQuestionFragment()
        }

    }

    fun goFurtherLearn(furtherLearn: Boolean, finished: Boolean = false) {
        (activity as BoosterBankListeningExerciseQuestionActivity).goFurtherLearn(
            furtherLearn,
            isLastQuestion(),
            finished
        )
    }

    fun showMessage(message: String?) {
        (activity as BoosterBankListeningExerciseQuestionActivity).handleReportButton(message)
    }

    @CallSuper
    override fun doOnSupportInvisible() {
        super.doOnSupportInvisible()

        // Before the question is ready there is no timing to stop.
        if (!isQuestionReady()) return

        timeMachine.stop()

    }

    @CallSuper
    override fun onPause() {
        super.onPause()

        if (!isQuestionReady()) return

        // A pause during recording leaves the time machine running.
        if (isInRecordingState()) return

        timeMachine.stop()


    }

    override fun getAssignmentContent(): AssignmentContentBean {
        // Throws if the view model has no question response loaded yet.
        return boosterQuestionListeningViewModel.questionsResp!!.assignmentContent
    }

    @CallSuper
    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)

        // Any failure while restoring is passed to handleException instead of crashing.
        try {
            pkgId = bundle.getString("key_pkg_id") ?: ""

            addUmsParams(
                "pkg_id" to pkgId,
                "question_id" to questionId

                )
        } catch (e: Exception) {
            handleException(e)
        }
    }

    abstract fun bindViews()

    /** The next button of a timed status: ends the status at once. */
    val submitCallback: (() -> Unit)
        get() = {
            umsAction(UmsAction.CLICK_ABOUT_US)
            // The click is tracked before the time machine moves on.
            timeMachine.nextStatus()
        }

    fun hasAnsweredQuestion(): Boolean {
        return (activity as BoosterBankListeningExerciseQuestionActivity).checkFurtherLearnByQuestionId(questionId)
    }

    fun reportResultWithScore() {
        // When umsInitPage gives null, nothing is tracked; is_first_answer is the inverse of redo.
        umsInitPage()?.let {
            val props = pageParams.toMutableMap()
            props.put("is_first_answer", (!redo).toString())
            props.put("score_result", score.toString())
            UmsManager.trackPage(it, props)
        }
    }

    protected fun reportResult() {
        umsInitPage()?.let {
            val props = pageParams.toMutableMap()
            props.put("is_first_answer", (!redo).toString())
            UmsManager.trackPage(it, props)
        }
    }

    /**
     * 收集各小题的答案
     *
     * @param submit 是否需要提交答案，默认true
     */
    fun assemblePartAnswers(
        questionId: String,
        partAnswerReqArray: Array<PartAnswerReq>,
        submit: Boolean = true,
        onSucceedBlock: (BoosterSubmitAnswerResp) -> Unit = {},
        errorBlock: (Throwable) -> Unit = { it.printStackTrace() }
    ) {
        // An invalid answer shows the error toast and returns before anything is stored or
        // submitted.
        val (ok, errMsg) = answerVo.checkValidAnswer()
        if (!ok) {
            ToastUtils.showMessage(errMsg)
            return
        }

        val answer = answersByQuestionId[questionId]

        if (answer != null) {
            // Each incoming part replaces any stored part with the same partId and is added at the
            // end, e.g. stored [p1, p2] plus incoming [p1'] becomes [p2, p1'].
            partAnswerReqArray.forEach {
                val existed = answer.partAnswers.find { partAnswer -> partAnswer.partId == it.partId }
                if (existed != null) {
                    answer.partAnswers.remove(existed)
                }
                answer.partAnswers.add(it)
            }
        } else {
            QuestionAnswerReq(questionId).let {
                // A first answer for the question takes the parts exactly as given.
                it.partAnswers.addAll(partAnswerReqArray)
                answersByQuestionId[questionId] = it
            }

        }

        // With submit false the parts are only cached for a later submit.
        if (submit) submitAnswers(onSucceedBlock, errorBlock)
    }

    fun submitAnswers(onSucceedBlock: (BoosterSubmitAnswerResp) -> Unit, errorBlock: (Throwable) -> Unit) {
        // Every submit resends all questions gathered so far, in first-answered order kept by the
        // linked map.
        submitAnswerReq.answers.let {
            it.clear()
            it.addAll(answersByQuestionId.values)
        }

        // Loading is shown before the request goes out.
        rendLoadingUI(true)
        boosterQuestionListeningViewModel.submitAnswers(submitAnswerReq, onSucceedBlock, errorBlock)
    }

    /**
     * 根据获取题目报告
     */
    fun sendQuestionReport(
        studentShsebpId: String,
        questionId: String,
        onSucceedBlock: (QuestionReportResp) -> Unit
    ) {
        rendLoadingUI(true)
        boosterQuestionListeningViewModel.getQuestionReport(studentShsebpId, questionId, onSucceedBlock)
    }

    /**
     * 根据获取题目报告
     */
    fun reportQuestion(
        studentShsebpId: String,
        questionId: String,
        onSucceedBlock: (QuestionReportResp) -> Unit
    ) {
        rendLoadingUI(true)
        boosterQuestionListeningViewModel.getQuestionReport(studentShsebpId, questionId, onSucceedBlock)
    }


    /**
     * Scoped to the host activity, so all fragments in it share one instance.
     */
    protected val boosterQuestionListeningViewModel: BoosterQuestionListeningViewModel by activityViewModels()
}
