/*
 * On click, replays the question audio, logs the play action through umsAction, then reports the
 * click.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_and_true_false

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

//重新播放录音点击事件
class PlayClickListener(private val fragment: ListenAndTrueFalseFragment
):View.OnClickListener{
    override fun onClick(v: View) {
        // Playback is started before the action is logged.
        fragment.playQuestionAudio()
        fragment.umsAction(UmsAction.CLICK_PLAY_QUESTION_AUDIO)
        ViewClickReporter.reportClick(v)
    }
}
