/*
 * Ties player events to the fragment's playback animation, which runs while the player is ready
 * and stops on pause or end.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.audio2audio

import com.liulishuo.kion.player.BasePlayerListener

class PlaybackEventListener(private val fragment: AudioToAudioQuestionFragment) : BasePlayerListener() {
    override fun onPlayerEnded(mediaIndex: Int) {
        fragment.stopPlaybackAnimation()
        // Continue with the next option's audio while auto-play is on
        if (fragment.playable && fragment.selectedIndex < 3) {
            // The check on selectedIndex keeps it at 3 or below, so a chain starting from -1 plays
            // indices 0 to 3 and then stops.
            fragment.selectedIndex++
            fragment.playSelectedOptionAudio()
        }
    }

    override fun onPlayerReady() {
        fragment.startPlaybackAnimation()
    }

    override fun onPlayerPaused() {
        fragment.stopPlaybackAnimation()
    }

}
