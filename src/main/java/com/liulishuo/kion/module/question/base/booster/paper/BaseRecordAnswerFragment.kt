/*
 * Runs the answer status panel for recording questions in a booster paper. Each step shows a state
 * on answerMultiStatusLayout, plays a cue or records, then moves timeMachine on with nextStatus.
 * submitAlgoResult pairs a recording state with scoring and saves the part answer before
 * advancing. Methods that touch the lateinit layout need initView to have run first.
 */
package com.liulishuo.kion.module.question.base.booster.paper

import android.os.Bundle
import androidx.annotation.CallSuper
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.question.answer.AnswerMultiStatusLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.db.entity.SingleAudioAnswerRealm
import com.liulishuo.kion.module.question.base.check.AnswerValidator
import com.liulishuo.kion.module.question.base.check.IQuestionVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo

/**
 * 处理录音题
 */
abstract class BaseRecordAnswerFragment<Q : IQuestionVo, A : AnswerValidator> :
    BoosterPaperFragment<Q, A>() {

    open val defaultTimeout = 5000L
    open val algorithmTimeout = 5000L
    open val scoreTimeout = 5000L
    open val recordTimeout = 5000L

    /**
     * Set in initView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var answerMultiStatusLayout: AnswerMultiStatusLayout

    @CallSuper
    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        answerMultiStatusLayout = requireView().findViewById(R.id.answerMultiStatusLayout)
    }

    // 展示录音状态并请求算分，得分后保存答案
    fun submitAlgoResult(timeout: Long, commonAlgoVo: CommonAlgoVo) {
        answerMultiStatusLayout.show(
            AnswerState.Recording(timeout, lingoRecorder) {
                stopLingoRecord()
            }
        )
        startRecordCommon(commonAlgoVo) { requestId, baseAlgorithmVoResult, scoreResponseBase64 ->
            saveAnswer(
                commonAlgoVo.questionId, PartAnswerRealm(
                    baseAlgorithmVoResult.questionPartId,
                    singleAudioAnswer = SingleAudioAnswerRealm(
                        requestId, scoreResponseBase64, commonAlgoVo.recordAudioFilePath
                    )
                )
            )
            // Advancing happens only inside the score callback, after the answer is saved, so no
            // score means no move to the next status.
            timeMachine.nextStatus()
        }
    }

    @CallSuper
    override fun doOnClickAlgorithmErrorDialog() {
        // After the algorithm error dialog, the current status is resumed with true rather than
        // moved on with nextStatus.
        timeMachine.resumeCurrentStatus(true)
    }

    override fun isInRecordingState(): Boolean {
        // Waiting and the score animation count as recording too, so the span from recording to
        // the shown score returns true.
        return when (answerMultiStatusLayout.getCurrentStatus()) {
            is AnswerState.Recording,
            is AnswerState.Waiting,
            is AnswerState.ScoreResultAnimation -> true
            else -> false
        }
    }

    @CallSuper
    override fun onLoadingStateChanged(loading: Boolean) {
        super.onLoadingStateChanged(loading)
        // A hidden answer area leaves the layout untouched.
        if (!isAnswerVisible()) {
            return
        }
        answerMultiStatusLayout.doOnStop(loading)
    }

    override fun rendLoadingUI(loading: Boolean) {
        // Only true changes the panel; false keeps whatever state is showing.
        if (loading) {
            answerMultiStatusLayout.show(AnswerState.Waiting)
        }
    }

    /*
    * 显示带定时的提示
    * */
    fun showTips(timeMillis: Long, tips: String) {
        answerMultiStatusLayout.show(
            AnswerState.TimedTips(
                timeMillis, tips, onFinishBlock = {
                    timeMachine.nextStatus()
                }
            )
        )
    }

    fun showStartRecordStatus() {
        val startTips = getString(R.string.status_start_record)
        answerMultiStatusLayout.show(AnswerState.Tips(startTips))
        // The start tip stays shown until the start cue's callback advances the flow.
        startRecordThen {
            timeMachine.nextStatus()
        }
    }

    fun showStopRecordStatus() {
        val stopTips = getString(R.string.status_stop_record)
        answerMultiStatusLayout.show(AnswerState.Tips(stopTips))
        stopRecordThen {
            timeMachine.nextStatus()
        }
    }

    fun requestDiAnswer() {
        // The flow advances from the callback that playAudio gets for the getDiUri cue.
        playAudio(getDiUri()) {
            timeMachine.nextStatus()
        }
    }

    private fun startRecordThen(callback: () -> Unit) {
        playAudio(getStartRecordUri(), callback)
    }

    private fun stopRecordThen(callback: () -> Unit) {
        playAudio(getStopRecordUri(), callback)
    }

    @CallSuper
    override fun doOnSupportInvisible() {
        super.doOnSupportInvisible()
        if (!isAnswerVisible()) {
            return
        }
        // Going invisible resets the panel to Idle, unless the answer area is already hidden.
        answerMultiStatusLayout.show(AnswerState.Idle)
    }
}
