/*
 * Handles taps on the question-audio play control: it logs a UMS action, ignores the tap while
 * recording, stops playback of the learner's own recording if it is playing, then plays the
 * question audio.
 */
package com.liulishuo.kion.module.question.assignment.fragment.subject.audio.readafter

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class PlayClickListener(private val readAfterFragment: ReadAfterFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        readAfterFragment.umsAction(UmsAction.CLICK_PLAY_QUESTION_AUDIO)
        readAfterFragment.answerStatusView?.let {
            // While recording, the tap is only reported and no audio starts; both exit paths
            // report the click.
            if (it.isRecording()) {
                ViewClickReporter.reportClick(v)
                return
            }
            if (it.isPlayMyAudio()) {
                //停止播放我的录音
                readAfterFragment.lingoAudioPlayer.stop()
                it.stopPlayingAnimator()
            }
        }

        readAfterFragment.playQuestionAudio()
        ViewClickReporter.reportClick(v)
    }
}
