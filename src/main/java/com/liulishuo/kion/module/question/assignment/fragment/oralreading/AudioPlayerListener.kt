/*
 * Keeps the question-audio play button's animation in step with the shared player. The fragment
 * registers this listener on the player, and each state change that means the question audio is no
 * longer playing stops the animation that playQuestionAudio started.
 */
package com.liulishuo.kion.module.question.assignment.fragment.oralreading

import com.google.android.exoplayer2.Player
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.customview.AnimatorImageView

class AudioPlayerListener(private val fragment: OralReadingFragment) : Player.DefaultEventListener() {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE,
            Player.STATE_ENDED -> {
                // Idle and ended both mean nothing is playing, so the animation stops whatever
                // playWhenReady is. If the view is gone, the safe calls skip the step.
                fragment.view?.findViewById<AnimatorImageView>(ViewIds.id.animatorAudioPlayView)
                        ?.stopAnimator()
            }
            Player.STATE_READY -> {
                // The question audio animation stops while the user's own recording is played
                fragment.answerStatusView?.apply {
                    if (isPlayMyAudio()) {
                        fragment.view
                                ?.findViewById<AnimatorImageView>(ViewIds.id.animatorAudioPlayView)
                                ?.stopAnimator()
                    }
                }
            }
        }
    }
}
