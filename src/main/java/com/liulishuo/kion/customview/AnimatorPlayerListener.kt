/*
 * Links player state to an AnimatorImageView's animation. Ready starts the animation, and idle or
 * ended stops it. Buffering and any other state leave it as it is.
 */
package com.liulishuo.kion.customview

import com.google.android.exoplayer2.Player

class AnimatorPlayerListener(private val view: AnimatorImageView) : Player.DefaultEventListener() {
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> return
            Player.STATE_IDLE -> view.stopAnimator()
            Player.STATE_READY -> view.startAnimator()
            Player.STATE_ENDED -> view.stopAnimator()
            else -> return
        }
    }
}
