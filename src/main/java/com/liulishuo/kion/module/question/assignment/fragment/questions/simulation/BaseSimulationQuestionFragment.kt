/*
 * Runs a simulation question as a scripted sequence of status flows played by an
 * EAudioAnswerStatusView. Subclasses fill statusList with flows built by the helpers here;
 * doOnSupportVisibleFixed starts them and doOnSupportInvisible stops them. StatusEventCallback
 * turns the view's events into audio playback and recording, and doOnAlgorithmSucceed stores each
 * scored part answer. The view advances to its next flow only after both the scoring result and a
 * counted stop-record status have arrived, tracked by stopRecordStatusCountDown. Once the view
 * reports it has ended, saveAllAnswers stores the whole page.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation

import android.net.Uri
import android.os.Bundle
import androidx.annotation.CallSuper
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.db.entity.SingleAudioAnswerRealm
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.module.question.base.assignment.BaseAssignmentQuestionFragment
import com.liulishuo.kion.module.question.base.check.BaseAlgorithmVo
import com.liulishuo.kion.module.question.base.check.AnswerValidator
import com.liulishuo.kion.module.question.base.check.IQuestionVo
import com.liulishuo.kion.util.AnimatorFactory
import com.liulishuo.kion.util.error.KionError
import java.util.concurrent.atomic.AtomicInteger

/**
 * for simulation type
 */
abstract class BaseSimulationQuestionFragment<Q : IQuestionVo, A : AnswerValidator>
    : BaseAssignmentQuestionFragment<Q, A>() {
    //EAudioAnswerStatusView
    var answerStatusView: EAudioAnswerStatusView? = null

    /**
     * The flows started on each visible start; initView clears it, so anything added before
     * initView runs is lost.
     */
    val statusList: MutableList<EAudioAnswerStatusView.StatusFlow> = ArrayList<EAudioAnswerStatusView.StatusFlow>()

    /**
     * The submitted answer is not passed on: only questionRemote reaches buildAnswer.
     */
    override fun createQuestionVo(questionRemote: QuestionBean, submittedAnswerRealm: SubmitQuestionAnswerRealm): A {
        return buildAnswer(questionRemote)
    }

    companion object {
        const val STATUS_FLAG_1 = 1
        const val STATUS_FLAG_2 = 2
        const val STATUS_FLAG_3 = 3
        const val STATUS_FLAG_4 = 4
        const val STATUS_FLAG_5 = 5
        const val STATUS_FLAG_0 = 0
        const val STATUS_FLAG_ON = 1
    }


    /**
     * Stops the status flows after the base handling, so no timed step keeps running during the
     * error.
     */
    override fun doOnAlgorithmError(requestId: String, error: KionError.AssignmentError) {
        super.doOnAlgorithmError(requestId, error)
        doOnSupportInvisible()
    }

    @CallSuper
    override fun doOnClickAlgorithmErrorDialog() {
        doOnSupportInvisible()
        // Resetting to 2 drops a half-counted pair, e.g. a stop-record event that arrived without
        // its score, which would otherwise let the next single event advance early.
        stopRecordStatusCountDown.set(recordProcessAmount)
        doOnSupportVisibleFixed()
    }

    override fun initTimeStatus() {

    }

    /** Fades the question's content (getRootAnimatorView) in as a step shows it. */
    fun startFadeInAnimator() {
        AnimatorFactory.createFadeInAnimator(getRootAnimatorView())?.start()
    }

    //算法结果和停止录音状态都到达后，才进入下一个状态
    private val recordProcessAmount = 2
    /**
     * Starts at 2: one decrement comes from doOnAlgorithmSucceed, one from a stop-record status
     * change in initView, in either order; AtomicInteger keeps concurrent decrements from being
     * lost.
     */
    private var stopRecordStatusCountDown = AtomicInteger(recordProcessAmount)
    private fun countDownStopRecordStatus() {
        // Only the second arrival reaches 0; it resets to 2 before posting so the next recording
        // starts a fresh pair, and posting is skipped once the view has ended.
        if (stopRecordStatusCountDown.decrementAndGet() == 0) {
            stopRecordStatusCountDown.set(recordProcessAmount)
            // Posting runs nextFlow later through the view's message queue instead of inside the
            // current callback.
            answerStatusView?.let {if(!it.isEnd()){it.post(ShowStatusRunnable(this));}}
        }
    }

    @CallSuper
    override fun doOnAlgorithmSucceed(requestId: String, audioQuestionPartVo: BaseAlgorithmVo, scoreResponseBase64: String) {
        val qId = audioQuestionPartVo.questionId
        val pId = audioQuestionPartVo.questionPartId
        // Wraps the request id, the base64 score response and the recorded file path as the part's
        // single audio answer.
        val answerRealm = PartAnswerRealm(pId)
        val singleAudioAnswerRealm = SingleAudioAnswerRealm(requestId, scoreResponseBase64, audioQuestionPartVo.recordAudioFilePath)
        answerRealm.singleAudioAnswer = singleAudioAnswerRealm
        assemblePartAnswers(qId, arrayOf(answerRealm), false)

        // The scoring half of the pair; doOnAlgorithmError does not count down, so after a failure
        // the count waits until doOnClickAlgorithmErrorDialog resets it.
        countDownStopRecordStatus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun applySubmittedAnswer(submittedAnswerVo: A) {

    }

    @CallSuper
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        statusList.clear()
        answerStatusView = requireView().findViewById(R.id.answerStatusView)
        answerStatusView?.apply {
            //录音volume传递给view
            lingoRecorder.a(VolumeCallback(this))
            eventCallBack = StatusEventCallback(this@BaseSimulationQuestionFragment)
            // Called on each status change with the status being left.
            addStatusCallBack { oldStatus, _ ->

                //如果是停止录音,且 extra 不为 true 表示该问题结束录音（判定算法)
                if (oldStatus != null && oldStatus.status == 9) {
                    // Flows built with extra = true (getStatusStopRecordOnlyTip,
                    // getStatusStopRecordNothingDi) are not counted; any other status-9 flow pairs
                    // with a score result.
                    if (oldStatus.extra != true) {
                        countDownStopRecordStatus()
                    }
                }

                //如果所有story都播放结束(story播放结束后可能跟着一条录音)
                if (answerStatusView?.isEnd() != true) {
                    // Nothing is saved until isEnd is true; a null view also returns here.
                    return@addStatusCallBack
                }

                //这里做整个页面存储
                saveAllAnswers()
            }
        }
    }

    @CallSuper
    override fun doOnSupportInvisible() {
        super.doOnSupportInvisible()
        // Does nothing until isQuestionReady is true.
        if (!isQuestionReady()) {
            return
        }

        answerStatusView?.stopFlows() //停止内部任何定时任务
    }

    override fun doOnSupportVisibleFixed() {
        super.doOnSupportVisibleFixed()

        if (!isQuestionReady()) {
            return
        }

        // Flows stay paused while the algorithm error dialog is showing;
        // doOnClickAlgorithmErrorDialog restarts them.
        if(algorithmErrorDialog?.isShowing != true) {
            answerStatusView?.startFlows(statusList)
        }
    }

    /**
     * 构建status flow
     */
    fun toStatusFlow(status: Int, duration: Long = 0, text: String = "", filePath: String = "", answer: Any? = null, extra: Any? = null): EAudioAnswerStatusView.StatusFlow {
        return EAudioAnswerStatusView.StatusFlow(status, duration, text, filePath, answer, extra)
    }

    fun getStatusStartRecordWithTip(): EAudioAnswerStatusView.StatusFlow {
        val startRecordWithTipUri = Uri.Builder().scheme("lls").authority("concat")
            .appendQueryParameter("urls", "${getDiUri()},${getStartRecordUri()}").build()
        return EAudioAnswerStatusView.StatusFlow(6,
            getDiDuration() + getStartRecordDuration(),
            "开始录音",
            startRecordWithTipUri.toString())
    }

    fun getStatusStartRecord(): EAudioAnswerStatusView.StatusFlow {
        return EAudioAnswerStatusView.StatusFlow(6,
            getStartRecordDuration(),
            "开始录音",
            getStartRecordUri().toString())
    }

    /**
     * The part vo travels as answer; StatusEventCallback.onRecordStart passes it to
     * startRecordCommon when it is a CommonAlgoVo.
     */
    fun getStatusRecording(recordDuration: Long, audioQuestionPartVo: BaseAlgorithmVo, extra: Any? = null): EAudioAnswerStatusView.StatusFlow {
        return EAudioAnswerStatusView.StatusFlow(7,
            recordDuration,
            "录音中...",
            "",
            audioQuestionPartVo,
            extra)
    }

    fun getStatusRecordBlock(): EAudioAnswerStatusView.StatusFlow {
        return EAudioAnswerStatusView.StatusFlow(10)
    }

    fun getStatusStopRecord(): EAudioAnswerStatusView.StatusFlow {
        // extra is left null, so this stop counts toward the pair.
        return EAudioAnswerStatusView.StatusFlow(9,
                getStopRecordDuration(),
                "停止录音",
                getStopRecordUri().toString())
    }

    /**
     * extra = true keeps initView's callback from counting this stop down.
     */
    fun getStatusStopRecordOnlyTip(): EAudioAnswerStatusView.StatusFlow {
        return EAudioAnswerStatusView.StatusFlow(9,
            getDiDuration(),
            "停止录音",
            getDiUri().toString()
            , extra = true)
    }

    /**
     * Like getStatusStopRecordOnlyTip, but with empty text.
     */
    fun getStatusStopRecordNothingDi(): EAudioAnswerStatusView.StatusFlow {
        return EAudioAnswerStatusView.StatusFlow(9,
                getDiDuration(),
                "",
                getDiUri().toString()
                , extra = true)
    }

    /**
     * 无文案
     */
    fun getStatusStopRecordNothing(): EAudioAnswerStatusView.StatusFlow {
        // Zero duration, no text or sound; extra is null, so this stop still counts toward the
        // pair.
        return EAudioAnswerStatusView.StatusFlow(9,
                0,
                "",
                "")
    }

    fun getStatusEnd(): EAudioAnswerStatusView.StatusFlow {
        return EAudioAnswerStatusView.StatusFlow(11)
    }
}
