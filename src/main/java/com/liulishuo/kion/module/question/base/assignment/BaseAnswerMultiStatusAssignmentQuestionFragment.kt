/*
 * Extends the assignment question base with an AnswerMultiStatusLayout that shows each recording
 * step: a timed reading tip, the start and stop prompts, the recording bar and a waiting state.
 * Each show method calls timeMachine.nextStatus when its step ends, so the time machine's statuses
 * drive these methods one after another. After a common recording is scored, its result is stored
 * as a single part answer before the flow advances.
 */
package com.liulishuo.kion.module.question.base.assignment

import android.animation.ObjectAnimator
import android.os.Bundle
import androidx.annotation.CallSuper
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.question.answer.AnswerMultiStatusLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.db.entity.SingleAudioAnswerRealm
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.module.question.base.check.BaseAlgorithmVo
import com.liulishuo.kion.module.question.base.check.AnswerValidator
import com.liulishuo.kion.module.question.base.check.IQuestionVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.util.AnimatorFactory

/**
 * 作业里的题型 Fragment
 */
abstract class BaseAnswerMultiStatusAssignmentQuestionFragment<Q : IQuestionVo, A : AnswerValidator> : BaseAssignmentQuestionFragment<Q, A>() {


    /**
     * 默认延迟（毫秒）
     */
    private val startDelay = 5000L

    /**
     * 默认延迟（毫秒）
     */
    private val recordDelay = 5000L

    /**
     * 默认延迟（毫秒）
     */
    private val stopDelay = 5000L


    /**
     * 多状态答题 UI
     */
    lateinit var answerMultiStatusLayout: AnswerMultiStatusLayout


    /**
     * 淡入动画
     */
    private val fadeInAnimator: ObjectAnimator? by lazy { AnimatorFactory.createFadeInAnimator(view = getRootAnimatorView()) }


    /**
     * The submitted answer is ignored, and createQuestionVo below builds a fresh answer, so
     * nothing earlier is restored by this class.
     */
    override fun applySubmittedAnswer(submittedAnswerVo: A) {
    }


    @CallSuper
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Must run before any show call, since every status method uses this lateinit layout.
        answerMultiStatusLayout = requireView().findViewById(R.id.answerMultiStatusLayout)
    }

    @CallSuper
    override fun doOnClickAlgorithmErrorDialog() {
        // Calls onLoadingStateChanged(true). When the answer area is visible, that stops the
        // layout's current status with finishCurrentStatus true.
        onLoadingStateChanged(true)
    }

    /**
     * 准备状态文案显示
     */
    fun showPreparingStatus(delay: Long) {
        // Moves to the next status once the delay in milliseconds runs out.
        answerMultiStatusLayout.show(AnswerState.TimedTips(durationMillis = delay, tips = "阅题准备") {
            // For example, showPreparingStatus(30_000) shows the tip for 30 s and then advances.
            timeMachine.nextStatus()
        })
    }

    fun showStartRecording() {
        answerMultiStatusLayout.show(AnswerState.Tips(tips = "开始录音"))
        // The state completes when the start prompt audio finishes playing, not when recording
        // begins.
        startRecording {
            timeMachine.nextStatus()
        }
    }

    /**
     * Shows the stop tip and plays the stop prompt; the status advances when the prompt ends.
     */
    fun showStopRecording() {
        answerMultiStatusLayout.show(AnswerState.Tips(tips = "停止录音"))
        stopRecording {
            timeMachine.nextStatus()
        }
    }

    /**
     * Only plays the start prompt audio; lingoRecorder is not touched here.
     */
    fun startRecording(playingComplete: () -> Unit) {
        playAudio(getStartRecordUri(), playingComplete)
    }

    /**
     * Only plays the stop prompt. The recording itself ends through stopLingoRecord in the
     * Recording state's finish block.
     */
    fun stopRecording(playingComplete: () -> Unit) {
        playAudio(getStopRecordUri(), playingComplete)
    }

    override fun rendLoadingUI(isLoading: Boolean) {
        // Loading ending changes nothing here; the layout keeps its current status.
        if (isLoading) {
            answerMultiStatusLayout.show(AnswerState.Waiting)
        }
    }

    @CallSuper
    override fun onLoadingStateChanged(loading: Boolean) {
        super.onLoadingStateChanged(loading)
        // Skipped while the answer area is hidden, but only after super has handled the change.
        if (!isAnswerVisible()) {
            return
        }
        // With loading true the current status is finished in its initial form.
        answerMultiStatusLayout.doOnStop(finishCurrentStatus = loading)
    }


    /**
     * True during recording, waiting and the score animation; tips and any other status give
     * false.
     */
    override fun isInRecordingState(): Boolean {
        return answerMultiStatusLayout.getCurrentStatus() is AnswerState.Recording ||
                answerMultiStatusLayout.getCurrentStatus() is AnswerState.Waiting ||
                answerMultiStatusLayout.getCurrentStatus() is AnswerState.ScoreResultAnimation
    }


    /**
     * Both arguments are ignored, so a fresh empty answer is returned.
     */
    override fun createQuestionVo(questionRemote: QuestionBean, submittedAnswerRealm: SubmitQuestionAnswerRealm): A {
        return buildAnswer(questionRemote)
    }

    /**
     * Each delay defaults to 5000 ms; subclasses may override it.
     */
    open fun getRecordDelay() = recordDelay

    open fun getStartDelay() = startDelay

    open fun getStopDelay() = stopDelay


    /**
     * 展示普通评测的录音AnswerUI
     */
    fun buildCommonStatusRecording(timeInMillis: Long, commonAlgoVo: CommonAlgoVo, submitAnswer: Boolean = false) {
        // Show the recording UI first; its stop action ends the lingo recording.
        answerMultiStatusLayout.show(
            AnswerState.Recording(durationMillis = timeInMillis, lingoRecorder = lingoRecorder, onFinishBlock = {
                stopLingoRecord()
            })
        )
        // The state only advances after the scored result has been stored as this question's
        // single part answer.
        startRecordCommon(commonAlgoVo) { requestId: String,
                                    baseAlgorithmVo: BaseAlgorithmVo,
                                    scoreResponseBase64: String ->
            // 评测结果生成
            assemblePartAnswers(
                questionId = baseAlgorithmVo.questionId,
                partAnswerRealmArray = arrayOf<PartAnswerRealm>(
                    PartAnswerRealm(
                        partId = baseAlgorithmVo.questionPartId,
                        singleAudioAnswer = SingleAudioAnswerRealm(
                        algorithmRequestid = requestId,
                        scoreResponseBase64 = scoreResponseBase64,
                        wavPath = baseAlgorithmVo.recordAudioFilePath
                    ))
                ),
                saveAll = submitAnswer
            )
            // Runs only after assemblePartAnswers returns. saveAll follows submitAnswer, which
            // defaults to false.
            timeMachine.nextStatus()
        }
    }
}
