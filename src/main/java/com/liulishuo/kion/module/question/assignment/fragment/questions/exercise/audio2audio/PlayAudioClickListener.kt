/*
 * Plays the question audio when its play control is tapped, after stopping any running playback
 * animation.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.audio2audio

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class PlayAudioClickListener(private val fragment: AudioToAudioQuestionFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.stopPlaybackAnimation()
        // Turning off playable keeps PlaybackEventListener from going on to the option audios when
        // the question audio ends.
        fragment.playable = false
        fragment.selectedIndex = -1
        fragment.playQuestionAudio()
        fragment.umsAction(UmsAction.CLICK_PLAY_QUESTION_AUDIO, Pair("play_audio_index", "0"))
        ViewClickReporter.reportClick(v)
    }
}
