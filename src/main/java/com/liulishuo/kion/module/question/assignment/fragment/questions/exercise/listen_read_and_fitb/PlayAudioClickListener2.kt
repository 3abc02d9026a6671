package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

/**
 * 播放音频的点击事件监听器
 *
 */
class PlayAudioClickListener2(
    private val fragment: ListenReadAndFitbFragment
) : View.OnClickListener {

    /**
     * Playback starts before tracking. The reported view may be null.
     */
    override fun onClick(v: View?) {
        fragment.playQuestionAudio()
        fragment.umsAction(UmsAction.CLICK_PLAY_QUESTION_AUDIO)
        ViewClickReporter.reportClick(v)
    }
}
