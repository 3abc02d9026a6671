/*
 * Keeps the fragment's audio icon animation in step with the player: it starts when playback is
 * ready and stops on pause or end, and does nothing if the icon is absent.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp3

import com.liulishuo.kion.player.BasePlayerListener

class AudioPlayerListener(
    private val fragment: MultiChoicePicture3Fragment
) : BasePlayerListener() {

    override fun onPlayerEnded(uniqueId: Int) {
        fragment.audioPlayerView?.stopAnimator()
    }

    override fun onPlayerReady() {
        fragment.audioPlayerView?.startAnimator()
    }

    override fun onPlayerPaused() {
        fragment.audioPlayerView?.stopAnimator()
    }

}
