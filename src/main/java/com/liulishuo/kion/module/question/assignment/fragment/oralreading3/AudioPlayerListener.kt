/*
 * Stops the question audio button's animation when the shared player goes idle or ends. It also
 * stops it when the player turns ready while the status view says the user's own recording is
 * playing.
 */
package com.liulishuo.kion.module.question.assignment.fragment.oralreading3

import com.google.android.exoplayer2.Player
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.customview.AnimatorImageView

class AudioPlayerListener(private val fragment: OralReading3Fragment) : Player.DefaultEventListener() {
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            // 空闲或播放结束
            Player.STATE_IDLE, Player.STATE_ENDED -> {
                // The safe calls skip the lookup once the fragment's view has been destroyed.
                fragment.view?.findViewById<AnimatorImageView>(ViewIds.id.animatorAudioPlayView)?.stopAnimator()
            }
            // 就绪时若在播放自己的录音，停止题目音频动画
            Player.STATE_READY -> {
                fragment.answerStatusView?.let {
                    if (it.isPlayMyAudio()) {
                        fragment.view?.findViewById<AnimatorImageView>(ViewIds.id.animatorAudioPlayView)?.stopAnimator()
                    }
                }
            }
        }
    }
}
