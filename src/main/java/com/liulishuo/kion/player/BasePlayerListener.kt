/*
 * Only onPlayerStateChanged is overridden; STATE_BUFFERING matches no branch, so buffering calls
 * none of the three callbacks.
 */
package com.liulishuo.kion.player

import com.google.android.exoplayer2.Player

/**
 * Turns the player's state changes into three callbacks: ready while playing, paused (paused while
 * ready, or stopped), and ended, which gets the ended playback state.
 */
abstract class BasePlayerListener : Player.DefaultEventListener() {

    abstract fun onPlayerReady()

    abstract fun onPlayerPaused()

    abstract fun onPlayerEnded(state: Int)

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> if (playWhenReady) onPlayerReady() else onPlayerPaused()
            Player.STATE_IDLE -> onPlayerPaused()
            // playbackState can only be STATE_ENDED here, so the argument never varies.
            Player.STATE_ENDED -> onPlayerEnded(playbackState)
        }
    }
}
