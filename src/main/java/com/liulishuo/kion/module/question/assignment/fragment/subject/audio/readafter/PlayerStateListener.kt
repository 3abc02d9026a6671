/*
 * Stops the fragment's play animation when the shared player goes idle or ends. It also stops the
 * animation when the player becomes ready while the answer view is playing the learner's own
 * recording; buffering and other states change nothing.
 */
package com.liulishuo.kion.module.question.assignment.fragment.subject.audio.readafter

import com.google.android.exoplayer2.Player

class PlayerStateListener(private val readAfterFragment: ReadAfterFragment) :
    Player.DefaultEventListener() {
    //监听音频播放完毕,结束动画
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> return
            Player.STATE_IDLE -> {
                readAfterFragment.animatorAudioPlayView?.stopAnimator()
            }
            Player.STATE_READY -> {
                readAfterFragment.answerStatusView?.let {
                    // Only the question-audio animation is stopped here; the own-recording
                    // animation is left as is.
                    if (it.isPlayMyAudio()) {
                        readAfterFragment.animatorAudioPlayView?.stopAnimator()
                    }
                }
            }
            Player.STATE_ENDED -> readAfterFragment.animatorAudioPlayView?.stopAnimator()
            else -> return
        }

    }

}
