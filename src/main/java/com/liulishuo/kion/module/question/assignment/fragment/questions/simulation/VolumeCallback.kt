/*
 * Forwards each amplitude value it is given to the status view's updateAmplitude; initView passes
 * one to lingoRecorder.a.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation

import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.engzo.lingorecorder.d.c_2

internal class VolumeCallback(private val statusView: EAudioAnswerStatusView) : c_2 {

    override fun a(amplitude: Double) {
        statusView.updateAmplitude(amplitude)
    }
}
