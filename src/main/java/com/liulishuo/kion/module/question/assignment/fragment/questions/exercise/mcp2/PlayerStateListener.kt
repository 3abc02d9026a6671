/*
 * Keeps the audio play icon's animation in step with the player's state, starting it when playback
 * is ready and stopping it when the player goes idle or ends.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp2

import com.google.android.exoplayer2.Player
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.AnimatorImageView

class PlayerStateListener(private val fragment: AudioPictureChoiceFragment) : Player.DefaultEventListener() {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // With no fragment view this is null, so every branch below does nothing.
        val audioAnimationPlayView = fragment.view?.findViewById<AnimatorImageView>(R.id.animatorAudioPlayView)
        when (playbackState) {
            Player.STATE_IDLE -> audioAnimationPlayView?.stopAnimator()
            // Buffering leaves the animation as it already is.
            Player.STATE_BUFFERING -> Unit
            Player.STATE_READY -> audioAnimationPlayView?.startAnimator()
            Player.STATE_ENDED -> audioAnimationPlayView?.stopAnimator()
        }
    }
}
