/*
 * Routes the answer status view's record, playback and commit events to AudioQuestionFragment and
 * its audio player.
 */
package com.liulishuo.kion.module.question.assignment.fragment.audio

import android.net.Uri
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.customview.common.PAudioAnswerStatusView

/*
 * For answer status view callback
 * @see AudioQuestionFragment.answerStatusView
 */
class AudioAnswerStatusListener internal constructor(
    private val fragment: AudioQuestionFragment
) : PAudioAnswerStatusView.EventCallBack {

    override fun onStartRecord() {
        fragment.onRetry()
    }

    override fun onStopRecord(): Boolean {
        fragment.stopLingoRecord()
        return true
    }

    override fun onStopPlayMyAudio() {
        fragment.lingoAudioPlayer.stop()
    }

    override fun onStartPlayMyAudio() {
        // After a successful score answerResult holds the scored wav path; otherwise the
        // fragment's current recordWavPath is played.
        val audioPath = if (fragment.answerResult.first) {
            fragment.answerResult.second
        } else {
            fragment.recordWavPath
        }
        // Any current playback is stopped before play so only one clip is started.
        fragment.lingoAudioPlayer.stop()
        fragment.lingoAudioPlayer.play(Uri.parse(audioPath), true)
    }

    override fun onCommit() {
        fragment.lingoAudioPlayer.stop()
        fragment.umsAction(UmsAction.CLICK_SUBMIT_QUESTION)
        // The answer is submitted as a single part, the one part answer held in answerVo.
        fragment.assemblePartAnswers(fragment.answerVo.questionId, arrayOf(fragment.answerVo.partAnswerRealm))
    }
}
