/*
 * Drives a listening "further learn" question screen: an answer-status layout, two animated audio
 * buttons, audio playback and answer submission with a retry prompt. initView must run first,
 * because it assigns the lateinit answerMultiStatusLayout that most members read. Question
 * progress moves through timeMachine statuses, and all audio is stopped at the start of each
 * status. Recording feeds startRecordCommon, whose result is submitted as a part answer; a success
 * stores the part score and advances the status. Any failed submission shows a RetryPrompt that
 * resubmits with the same arguments.
 */
package com.liulishuo.kion.module.question.base.booster.listening.furtherlearn

import android.net.Uri
import android.os.Bundle
import androidx.annotation.CallSuper
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.AnimatorImageView
import com.liulishuo.kion.customview.question.answer.AnswerMultiStatusLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.customview.question.answer.ReadingResultMultiStatusLayout
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnSubmitAnswerResp
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.SingleAudioAnswerReq
import com.liulishuo.kion.module.question.base.check.AnswerValidator
import com.liulishuo.kion.module.question.base.check.IQuestionVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo

abstract class BaseFurtherLearnFragment<Q : IQuestionVo, A : AnswerValidator> : BaseFurtherLearnFragment2<Q, A>() {

    /**
     * These static accessors let code holding only a fragment reference, Java included via
     * JvmStatic, reach the private image views and the internal playReferenceAudio.
     */
    companion object {

        @JvmStatic
        fun getRecordAudioViewStatic(c: BaseFurtherLearnFragment<*, *>) = c.recordAudioAnimatorImageView

        @JvmStatic
        fun getRefAudioViewStatic(c: BaseFurtherLearnFragment<*, *>) = c.refAudioAnimatorImageView

        @JvmStatic
        fun playReferenceAudioStatic(c: BaseFurtherLearnFragment<*, *>, url: String) {
            c.playReferenceAudio(url)
        }
    }

    /**
     * Reading this before initView assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var answerMultiStatusLayout: AnswerMultiStatusLayout

    /**
     * Each lazy view lookup needs a created view, since requireView throws otherwise, and the
     * first result is cached for later reads.
     */
    val readingResultMultiStatusLayout by lazy {
        requireView().findViewById<ReadingResultMultiStatusLayout>(R.id.readingResultMultiStatusLayout)
    }

    private val refAudioAnimatorImageView by lazy {
        requireView().findViewById<AnimatorImageView>(R.id.refAudioAnimatorImageView)
    }

    private val recordAudioAnimatorImageView by lazy {
        requireView().findViewById<AnimatorImageView>(R.id.recordAudioAnimatorImageView)
    }

    /**
     * Waiting, Recording and ScoreResultAnimation all count as recording; every other status does
     * not.
     */
    override fun isInRecordingState(): Boolean {
        return when (answerMultiStatusLayout.getCurrentStatus()) {
            is AnswerState.Waiting,
            is AnswerState.Recording,
            is AnswerState.ScoreResultAnimation -> true
            else -> false
        }
    }

    open fun getDelayMillis1() = 5000L

    open fun getDelayMillis2() = 5000L

    open fun getDelayMillis3() = 5000L

    open fun getDelayMillis4() = 30000L


    /**
     * Only the loading case changes the layout; passing false leaves whatever status is currently
     * shown.
     */
    override fun rendLoadingUI(isLoading: Boolean) {
        if (isLoading) {
            answerMultiStatusLayout.show(AnswerState.Waiting)
        }
    }

    @CallSuper
    override fun doOnClickAlgorithmErrorDialog() {
        // After the algorithm error dialog is dismissed, the current timeMachine status is
        // re-entered.
        timeMachine.resumeCurrentStatus(true)
    }

    @CallSuper
    override fun doOnSupportInvisible() {
        super.doOnSupportInvisible()
        // Skipping here avoids touching the lateinit layout before initView has assigned it.
        if (!isViewInitialized()) {
            return
        }
        answerMultiStatusLayout.show(AnswerState.Idle)
    }

    @CallSuper
    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        super.onVisibilityChanged(isVisibleToUser)
        if (!isViewInitialized()) {
            return
        }
        // This runs on both becoming visible and becoming hidden, and audio is stopped in either
        // case.
        answerMultiStatusLayout.doOnStop(isVisibleToUser)
        stopAllAudio()
    }

    @CallSuper
    override fun onStartQuestion() {
        // The hook is registered before super starts the question, so it is already in place when
        // the first status begins.
        timeMachine.doOnEachStatusStart {
            stopAllAudio()
        }
        super.onStartQuestion()
    }

    @CallSuper
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        answerMultiStatusLayout = requireView().findViewById(R.id.answerMultiStatusLayout)
        refAudioAnimatorImageView?.setOnClickListener(TextActionClickListener(this))
        recordAudioAnimatorImageView?.setOnClickListener(ActionClickListener(this))
    }

    fun stopAllAudio() {
        lingoAudioPlayer.stop()
        recordAudioAnimatorImageView?.stopAnimator()
        refAudioAnimatorImageView?.stopAnimator()
    }

    /**
     * The varargs are copied into an array for submitPartAnswers. On error, the RetryPrompt calls
     * this method again with identical arguments, so the user can retry as many times as it keeps
     * failing.
     */
    fun assemblePartAnswersHandledError(
        questionId: String,
        vararg partAnswerReqArray: PartAnswerReq,
        submitQuestion: Boolean = true,
        onSucceedBlock: (BoosterListeningFurtherLearnSubmitAnswerResp) -> Unit
    ) {
        submitPartAnswers(questionId, arrayOf(*partAnswerReqArray), submitNow = submitQuestion, onSucceedBlock = onSucceedBlock, errorBlock = {
            answerMultiStatusLayout.show(
                answerStatus = AnswerState.RetryPrompt {
                    assemblePartAnswersHandledError(
                        questionId,
                        *partAnswerReqArray,
                        submitQuestion = submitQuestion,
                        onSucceedBlock = onSucceedBlock
                    )
                }
            )
        })
    }

    /**
     * A retry after a failure here goes through assemblePartAnswersHandledError with no part
     * answers and with the fragment's questionId.
     */
    fun submitAnswer(onSucceedBlock: (BoosterListeningFurtherLearnSubmitAnswerResp) -> Unit) {
        submitAnswers(onSucceedBlock, errorBlock = {
            answerMultiStatusLayout.show(
                answerStatus = AnswerState.RetryPrompt {
                    assemblePartAnswersHandledError(
                        questionId,
                        onSucceedBlock = onSucceedBlock
                    )
                }
            )
        })
    }

    /**
     * The Recording status runs for targetTime milliseconds and stops the recorder when it
     * finishes. The recording result becomes a single PartAnswerReq; on success the part's score
     * is stored and timeMachine advances to the next status.
     */
    fun showScoreResult(targetTime: Long, commonAlgoVo: CommonAlgoVo) {
        answerMultiStatusLayout.show(
            AnswerState.Recording(
                durationMillis = targetTime,
                lingoRecorder = lingoRecorder,
                showAnimator = Pair(true, true),
                onFinishBlock = { stopLingoRecord() }
            )
        )
        startRecordCommon(commonAlgoVo) { requestId, algorithmVo, base64 ->
            assemblePartAnswersHandledError(commonAlgoVo.questionId, PartAnswerReq(
                partId = algorithmVo.questionPartId,
                singleAudioAnswer = SingleAudioAnswerReq(
                    requestId,
                    base64,
                    commonAlgoVo.recordAudioFilePath)
            )) {
                score = it.getPartScoreById(commonAlgoVo.questionId, commonAlgoVo.questionPartId)
                timeMachine.nextStatus()
            }
        }
    }

    /**
     * The reference view's animation is stopped first, so only the record view animates while the
     * URL plays; it stops once playback completes.
     */
    internal fun playReferenceAudio(url: String) {
        refAudioAnimatorImageView?.stopAnimator()
        recordAudioAnimatorImageView?.startAnimator()

        playAudio(
            uri = Uri.parse(url),
            playingComplete = {
                recordAudioAnimatorImageView?.stopAnimator()
            }
        )
    }

    /**
     * When getAudioUrl returns null, nothing plays and onFinishBlock is never invoked.
     */
    fun autoPlayOriginalAudio(onFinishBlock: () -> Unit) {
        getAudioUrl()?.apply {
            refAudioOnClick(
                url = getAudioUriString(this),
                onFinishBlock = {
                    onFinishBlock.invoke()
                }
            )
        }
    }

    open fun getAudioUrl(): String? {
        return ""
    }

    /**
     * This mirrors playReferenceAudio with the two views swapped, and the optional callback runs
     * after the animation stops on completion.
     */
    protected fun refAudioOnClick(url: String, onFinishBlock: (() -> Unit)? = null) {
        recordAudioAnimatorImageView?.stopAnimator()
        refAudioAnimatorImageView?.startAnimator()
        playAudio(Uri.parse(url), playingComplete = {
            refAudioAnimatorImageView?.stopAnimator()
            onFinishBlock?.invoke()
        })
    }
}
