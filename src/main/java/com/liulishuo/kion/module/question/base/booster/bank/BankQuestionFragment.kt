/*
 * Base fragment for bank questions that shows answer states on an AnswerMultiStatusLayout and
 * animates the reference and recording playback views while their audio plays. initView must run
 * before anything touches answerMultiStatusLayout, because it binds that field and attaches the
 * click listeners that read it. onQuestionStart sets _started, which gates the stop calls made
 * when the fragment is hidden or its visibility changes. Failed submissions become retry prompts
 * that assemble the part answers again.
 */
package com.liulishuo.kion.module.question.base.booster.bank

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.core.net.toUri
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.AnimatorImageView
import com.liulishuo.kion.customview.question.answer.AnswerMultiStatusLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.customview.question.answer.ReadingResultMultiStatusLayout
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.module.question.base.check.AnswerValidator
import com.liulishuo.kion.module.question.base.check.IQuestionVo

/**
 * [BoosterQuestionBankFragment] 的实现 fragment 的公共父类，
 * 管理答题状态布局、原音和录音播放 view 的动画，以及答案提交失败后的重试。
 */
abstract class BankQuestionFragment<Q : IQuestionVo, A : AnswerValidator> :
    BoosterQuestionBankFragment<Q, A>() {

    /**
     * Subclasses override this; the default is an empty string, and the type allows null.
     */
    open fun getTipText(): String? = ""

    /**
     * Each timeout and the countdown default to 5000 ms unless a subclass overrides them.
     */
    open val firstTimeoutMillis: Long = 5000

    open val secondTimeoutMillis: Long = 5000

    open val countdownMillis: Long = 5000

    open val thirdTimeoutMillis: Long = 5000

    /**
     * Resolved once, on first access, so it must not be read before the view exists, because
     * requireView throws then; it is null when the layout has no view with this id.
     */
    val readingResultMultiStatusLayout: ReadingResultMultiStatusLayout? by lazy {
        requireView().findViewById<ReadingResultMultiStatusLayout>(R.id.readingResultMultiStatusLayout)
    }

    private val refAudioAnimatorImageView: AnimatorImageView? by lazy {
        requireView().findViewById<AnimatorImageView>(R.id.refAudioAnimatorImageView)
    }

    val recordAudioAnimatorImageView: AnimatorImageView? by lazy {
        requireView().findViewById<AnimatorImageView>(R.id.recordAudioAnimatorImageView)
    }

    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var answerMultiStatusLayout: AnswerMultiStatusLayout

    /** The playback urls of the answer: the user's recording (with its timing) and the recommended pronunciation. */
    var contentWithTimingVo: ContentWithTimingVo? = null

    /** True once the question's steps have been started on screen. */
    var _started = false
        private set

    /** Runs only for a question that passed checkValidQuestion. */
    override fun onQuestionStart(reset: Boolean) {
        super.onQuestionStart(reset)
        _started = true
        // Runs after _started is set, so the visibility handlers already treat the question as
        // started.
        timeMachine.startFromFirst(true)
    }

    fun showTip(tip: String) = answerMultiStatusLayout.show(AnswerState.Tips(tip))

    /**
     * The recording animator is stopped first so that at most one playback view animates; the
     * completion callback stops only the reference animator.
     */
    private fun playRefAudio(audioUrl: String) {
        recordAudioAnimatorImageView?.stopAnimator()
        refAudioAnimatorImageView?.startAnimator()
        playAudio(Uri.parse(audioUrl)) {
            refAudioAnimatorImageView?.stopAnimator()
        }
    }

    /**
     * Mirrors playRefAudio with the roles swapped: the reference animation stops and the recording
     * one runs until playback completes.
     */
    internal fun playRecordAudio(audioUrl: String) {
        refAudioAnimatorImageView?.stopAnimator()
        recordAudioAnimatorImageView?.startAnimator()
        playAudio(audioUrl.toUri()) {
            recordAudioAnimatorImageView?.stopAnimator()
        }
    }

    /**
     * A private nested class with an explicit fragment reference calls the fragment's
     * playRecordAudio.
     */
    private class RecordAudioClickListener(private val targetFragment: BankQuestionFragment<*, *>) :
        View.OnClickListener {
        override fun onClick(v: View?) = with(targetFragment) {
            // This also returns when contentWithTimingVo is null, so nothing plays before timing
            // data is set.
            if (contentWithTimingVo?.myRecordTimingVo?.size == null) {
                return@with
            }
            // Clicks are ignored in the same three states for which isInRecordingState returns
            // true.
            when (answerMultiStatusLayout.getCurrentStatus()) {
                is AnswerState.Waiting,
                is AnswerState.Recording,
                is AnswerState.ScoreResultAnimation -> Unit
                else -> {
                    playRecordAudio(contentWithTimingVo?.myRecordURL.orEmpty())
                }
            }
        }
    }

    private class RefAudioClickListener(private val targetFragment: BankQuestionFragment<*, *>) :
        View.OnClickListener {
        override fun onClick(v: View?) = with(targetFragment) {
            // Playback is blocked while waiting, recording or animating the score, the same states
            // isInRecordingState reports.
            when (answerMultiStatusLayout.getCurrentStatus()) {
                is AnswerState.Waiting,
                is AnswerState.Recording,
                is AnswerState.ScoreResultAnimation -> Unit
                else -> {
                    // The let adds a second null check, so a null or empty URL starts no playback
                    // or animation.
                    if (!contentWithTimingVo?.recommendPronounceURL.isNullOrEmpty()) {
                        contentWithTimingVo?.recommendPronounceURL?.let { playRefAudio(it) }
                    }
                }
            }
        }
    }

    @CallSuper
    override fun doOnClickAlgorithmErrorDialog() {
        // Resumes the current status instead of calling the parent implementation; overrides must
        // still call this one.
        timeMachine.resumeCurrentStatus(true)
    }

    /**
     * 可见性变化时，若已开始则终结当前状态，并重置录音和原音播放 view
     */
    @CallSuper
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (!_started) return
        answerMultiStatusLayout.doOnStop(visible)
        // 重置录音和录音播放view
        resetAudioViews()
    }

    /**
     * 显示等待状态
     *
     * @param loading 调用时的等待状态
     */
    override fun rendLoadingUI(loading: Boolean) {
        // Passing false does nothing, so Waiting stays shown until another state is shown.
        if (loading) {
            answerMultiStatusLayout.show(AnswerState.Waiting)
        }
    }

    @CallSuper
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // This is bound before the listeners are attached; the listeners read it only when
        // clicked.
        answerMultiStatusLayout = requireView().findViewById(R.id.answerMultiStatusLayout)
        refAudioAnimatorImageView?.setOnClickListener(RefAudioClickListener(this))
        recordAudioAnimatorImageView?.setOnClickListener(RecordAudioClickListener(this))
    }

    /**
     * 如果已经开始，那么将尚未结束的状态立即终止
     *
     */
    @CallSuper
    override fun doOnSupportInvisible() {
        super.doOnSupportInvisible()
        if (!_started) return
        answerMultiStatusLayout.doOnStop()
    }

    /**
     * 停止录音和原音播放 view 的动画
     *
     */
    fun resetAudioViews() {
        recordAudioAnimatorImageView?.stopAnimator()
        refAudioAnimatorImageView?.stopAnimator()
    }

    /**
     * 组装各部分答案，失败时显示重试状态，重试时以相同参数再次组装
     *
     * @param questionId 题目 id
     * @param partAnswerReqArray 各部分答案
     * @param submitQuestion 是否提交题目
     * @param onSucceedBlock 成功的回调
     *
     */
    fun assemblePartAnswersHandledError(
        questionId: String,
        vararg partAnswerReqArray: PartAnswerReq,
        submitQuestion: Boolean = true,
        onSucceedBlock: (BoosterSubmitAnswerResp) -> Unit
    ) {
        // The spread copies the vararg into a new array for assemblePartAnswers.
        assemblePartAnswers(
            questionId,
            arrayOf(*partAnswerReqArray),
            submit = submitQuestion,
            onSucceedBlock = onSucceedBlock
        ) {
            // On failure the trace is printed and a RetryPrompt replaces the current state.
            it.printStackTrace()
            answerMultiStatusLayout.show(
                AnswerState.RetryPrompt {
                    // Each retry calls this method again with the same arguments, so each new
                    // failure shows a fresh prompt, with no limit on attempts.
                    assemblePartAnswersHandledError(
                        questionId,
                        *partAnswerReqArray,
                        submitQuestion = submitQuestion,
                        onSucceedBlock = onSucceedBlock
                    )
                }
            )
        }
    }

    /**
     * 提交答案，失败时显示重试状态
     *
     * @param onSucceedBlock 成功的回调
     *
     */
    fun submitAnswer(onSucceedBlock: (BoosterSubmitAnswerResp) -> Unit) {
        // Failures here are handled like those in assemblePartAnswersHandledError.
        submitAnswers(onSucceedBlock) {
            it.printStackTrace()
            answerMultiStatusLayout.show(
                AnswerState.RetryPrompt {
                    // The retry is not another submitAnswers call: it assembles with this
                    // questionId, no part answers and submitQuestion left at true. For example, a
                    // failed first submission followed by a tap on retry assembles an empty set of
                    // parts and submits the question.
                    assemblePartAnswersHandledError(questionId, onSucceedBlock = onSucceedBlock)
                }
            )
        }
    }

    /**
     * answerMultiStatusLayout 的当前状态为 Recording/Waiting/ScoreResultAnimation 之一时返回 true
     *
     */
    override fun isInRecordingState(): Boolean =
        answerMultiStatusLayout.getCurrentStatus() is AnswerState.Recording ||
            answerMultiStatusLayout.getCurrentStatus() is AnswerState.Waiting ||
            answerMultiStatusLayout.getCurrentStatus() is AnswerState.ScoreResultAnimation
}
