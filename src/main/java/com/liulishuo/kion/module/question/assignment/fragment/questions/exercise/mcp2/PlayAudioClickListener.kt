package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp2

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class PlayAudioClickListener(private val fragment: AudioPictureChoiceFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // Playback runs first, so if it throws, neither report is sent.
        fragment.playAudio()
        fragment.umsAction(UmsAction.CLICK_PLAY_QUESTION_AUDIO)
        ViewClickReporter.reportClick(v)
    }
}
