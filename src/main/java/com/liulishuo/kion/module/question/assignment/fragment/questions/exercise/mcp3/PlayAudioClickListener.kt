/*
 * Replays the question audio when the player icon is tapped, then logs the action and reports the
 * click. The icon animation follows from the player listener callbacks.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp3

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class PlayAudioClickListener(
    private val fragment: MultiChoicePicture3Fragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.apply {
            playQuestionAudio()
            umsAction(UmsAction.CLICK_PLAY_QUESTION_AUDIO)
        }
        ViewClickReporter.reportClick(v)
    }

}
