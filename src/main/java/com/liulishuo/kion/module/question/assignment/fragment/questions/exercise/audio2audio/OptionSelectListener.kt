/*
 * Handles checks and play taps on the fragment's option views. A check makes that option the only
 * checked one, stores its index in the answer and shows the bottom group. A play tap turns off
 * auto-play and plays the tapped option's audio.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.audio2audio

import android.view.View
import androidx.constraintlayout.widget.Group
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.customview.question.a2a.A2AOptionView

class OptionSelectListener(private val fragment: AudioToAudioQuestionFragment) :
    A2AOptionView.OnCheckedChangeListener {
    override fun onOptionCheckedChanged(optionView: A2AOptionView, checked: Boolean) {
        if (!checked) {
            return
        }
        fragment.umsAction(UmsAction.SELECT_ANSWER, Pair("select_index", fragment.optionViews.indexOf(optionView).toString()))
        // Unchecks every other option, so checking a second option replaces the first.
        fragment.optionViews.forEach {
            it.setChecked(it == optionView)
        }
        fragment.optionAnswer.index = fragment.optionViews.indexOf(optionView)
        fragment.requireView().findViewById<Group>(ViewIds.id.groupBottom).visibility = View.VISIBLE
    }

    override fun onOptionClicked(optionView: A2AOptionView) {
        fragment.playable = false
        fragment.optionViews.also {
            fragment.stopPlaybackAnimation()
            fragment.selectedIndex = it.indexOf(optionView)
            fragment.playSelectedOptionAudio()
            // The logged index is one-based because index 0 is used for the question audio, e.g.
            // the third option (index 2) logs 3.
            fragment.umsAction(UmsAction.CLICK_PLAY_QUESTION_AUDIO, Pair("play_audio_index", (fragment.selectedIndex + 1).toString()))
        }
    }
}
