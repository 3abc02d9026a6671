/*
 * Forwards each amplitude the recorder reports to the status view's updateAmplitude; initView
 * registers one per status view.
 */
package com.liulishuo.kion.module.question.assignment.fragment.audio

import com.liulishuo.engzo.lingorecorder.d.c_2
import com.liulishuo.kion.customview.common.PAudioAnswerStatusView

internal class RecordVolumeListener(
    private val statusView: PAudioAnswerStatusView
) : c_2 {

    override fun a(amplitude: Double) {
        statusView.updateAmplitude(amplitude)
    }
}
