/*
 * Replays the recording for the fragment's result tag, skipped when the tag is null, then reports
 * the click.
 */
package com.liulishuo.kion.module.question.base.booster.listening.exercise

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class ReplyClickListener(private val fragment: ListeningExerciseBase<*, *>) :
    View.OnClickListener {
    override fun onClick(v: View) {
        fragment.getResultTag()?.let {
            fragment.playRecordAudio(it)
        }
        ViewClickReporter.reportClick(v)          //上报点击事件
    }
}
