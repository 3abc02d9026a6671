/*
 * Stops the word-reading play icon's animation when the player goes idle or ends, or becomes ready
 * while the user's own recording is playing.
 */
package com.liulishuo.kion.module.question.assignment.fragment.wordreading

import com.google.android.exoplayer2.Player
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.customview.AnimatorImageView

class PlayerStateListener(private val fragment: WordReadingFragment) : Player.DefaultEventListener() {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE, Player.STATE_ENDED -> {
                // view is null once the fragment's view is gone, so a late event does nothing.
                fragment.view?.findViewById<AnimatorImageView>(ViewIds.id.animatorAudioPlayView)?.stopAnimator()
            }
            Player.STATE_READY -> {
                // Only stop the question animation when the user's own recording starts playing
                fragment.answerStatusView?.let {
                    if (!it.isPlayMyAudio()) {
                        return
                    }
                } ?: return
                fragment.view?.findViewById<AnimatorImageView>(ViewIds.id.animatorAudioPlayView)?.stopAnimator()
            }
            else -> {

            }
        }
    }
}
