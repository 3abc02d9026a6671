/*
 * Plays the fragment's recorded WAV path through playRefAudio, then reports the click.
 */
package com.liulishuo.kion.module.question.base.booster.listening.exercise

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class SubmitClickListener(private val fragment: ListeningExerciseBase<*, *>) :
    View.OnClickListener {
    override fun onClick(v: View) {
        fragment.playRefAudio(fragment.recordWavPath)
        ViewClickReporter.reportClick(v)          //上报点击事件
    }
}
