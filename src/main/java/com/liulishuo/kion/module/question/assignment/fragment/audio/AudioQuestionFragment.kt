/*
 * Base fragment for questions answered by recording audio. initView wires the answer status view
 * to recorder volume updates, an AudioAnswerStatusListener for its events and an
 * AudioPlayerStateListener on the player. answerResult records whether a scored recording exists
 * and its wav path. It is set by doOnAlgorithmSucceed or applySubmittedAnswer, and it decides
 * which status the view falls back to when the fragment is hidden or the algorithm error dialog is
 * clicked.
 */
package com.liulishuo.kion.module.question.assignment.fragment.audio

import android.os.Bundle
import androidx.annotation.CallSuper
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.common.PAudioAnswerStatusView
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.db.entity.SingleAudioAnswerRealm
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.exercise.record.base.vo.RecordAnswer
import com.liulishuo.kion.module.question.assignment.fragment.exercise.record.base.vo.RecordQuestion
import com.liulishuo.kion.module.question.base.assignment.BaseAssignmentQuestionFragment
import com.liulishuo.kion.module.question.base.check.BaseAlgorithmVo

abstract class AudioQuestionFragment : BaseAssignmentQuestionFragment<RecordQuestion, RecordAnswer>() {

    var answerStatusView: PAudioAnswerStatusView? = null
    /**
     * first is true once a scored recording exists and second is its wav path; the initial empty
     * path is only ever paired with false.
     */
    internal var answerResult: Pair<Boolean, String> = Pair(false, "")

    /**
     * 播放题目音频
     */
    open fun playQuestionAudio() {
        // Passes null when audioTextPictureQuestionContent is absent.
        playAudio(questionVo.audioTextPictureQuestionContent?.audioId)
    }

    override fun onRecordAudioPermissionGranted() {
        answerStatusView?.let {
            it.currentStatus = PAudioAnswerStatusView.STATUS_RECORDING
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            answerStatusView?.run {
                currentStatus = PAudioAnswerStatusView.STATUS_IDLE
            }
        }
    }

    /**
     * Resets to idle only when no scored recording exists, leaving the status of a previously
     * scored answer untouched.
     */
    override fun doOnClickAlgorithmErrorDialog() {
        if (!answerResult.first) {
            answerStatusView?.run {
                currentStatus = PAudioAnswerStatusView.STATUS_IDLE
            }
        }
    }

    @CallSuper
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The layout must contain R.id.view_answer; without it answerStatusView stays null and
        // none of the listeners below are attached.
        answerStatusView = requireView().findViewById(R.id.view_answer)

        answerStatusView?.apply {
            setDuration(answerDuration)
            lingoRecorder.a(RecordVolumeListener(this))
            mUmsAction = this@AudioQuestionFragment
            eventCallBack = AudioAnswerStatusListener(this@AudioQuestionFragment)

            lingoAudioPlayer.addListener(AudioPlayerStateListener(this@AudioQuestionFragment))
        }
    }

    override fun doOnSupportInvisible() {
        // Returns before calling super while the view is not initialized.
        if (!isViewInitialized()) {
            return
        }
        super.doOnSupportInvisible()
        if (answerResult.first) {
            answerStatusView?.run {
                currentStatus = PAudioAnswerStatusView.STATUS_RECORDED
            }
        } else {
            answerStatusView?.run {
                currentStatus = PAudioAnswerStatusView.STATUS_IDLE
            }
        }

        // 如果正在播放，停止播放
        answerStatusView?.stopPlayingAnimator()
    }

    /**
     * Throws if content or parts is null, if parts is empty or if the first part has no audioPart,
     * because of the !! and [0]; only the first part is used.
     */
    override fun buildQuestion(questionRemote: QuestionBean) =
        RecordQuestion(
            questionRemote.content!!.audioTextPictureQuestion,
            questionRemote.content!!.picturesQuestion,
            questionRemote.content!!.parts!![0].audioPart!!,
            questionRemote.answerTimeInMillis,
            questionRemote.introText
        )

    override fun buildAnswer(questionRemote: QuestionBean) =
        RecordAnswer(
            questionRemote.id,
            PartAnswerRealm(questionRemote.content!!.parts!![0].id),
            questionRemote.content!!.parts!![0].audioPart?.algorithmScoreMetadata?.scoreMeta?.refScorePoints
        )

    /**
     * Rebuilds the answer from the stored submission's first answer and its first part answer; the
     * reference score points still come from the remote question.
     */
    override fun createQuestionVo(
        questionRemote: QuestionBean,
        submittedAnswerRealm: SubmitQuestionAnswerRealm
    ) = RecordAnswer(
        submittedAnswerRealm.questionId,
        submittedAnswerRealm.answers[0]!!.partAnswers[0]!!,
        questionRemote.content!!.parts!![0].audioPart?.algorithmScoreMetadata?.scoreMeta?.refScorePoints
    )

    @CallSuper
    override fun doOnAlgorithmSucceed(requestId: String, audioQuestionPartVo: BaseAlgorithmVo, scoreResponseBase64: String) {
        // Marks a scored recording and stores the request id, scored response and wav path in the
        // part answer that onCommit later submits.
        answerResult = Pair(true, recordWavPath)
        answerStatusView?.mIsPlayMyAudio = true
        answerVo.partAnswerRealm.singleAudioAnswer = SingleAudioAnswerRealm(
            requestId,
            scoreResponseBase64,
            recordWavPath
        )
    }

    override fun applySubmittedAnswer(submittedAnswerVo: RecordAnswer) {
        // answerResult is only updated when the stored answer has a wav path, but the status view
        // is set to recorded either way.
        submittedAnswerVo.partAnswerRealm.singleAudioAnswer?.wavPath?.let {
            answerResult = Pair(true, it)
        }
        answerVo.partAnswerRealm.singleAudioAnswer = submittedAnswerVo.partAnswerRealm.singleAudioAnswer
        answerStatusView?.run { currentStatus = PAudioAnswerStatusView.STATUS_RECORDED }
    }

    abstract fun onRetry()

    /**
     * 录音作答时长
     */
    protected abstract val answerDuration: Long

    fun onRelease() {
    }
}
