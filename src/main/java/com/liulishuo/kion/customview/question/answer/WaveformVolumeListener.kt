/*
 * Feeds each volume value it receives into the recording waveform view's amplitude.
 */
package com.liulishuo.kion.customview.question.answer

import com.liulishuo.engzo.lingorecorder.d.c_2

internal class WaveformVolumeListener(private val layout: AnswerMultiStatusLayout) : c_2 {

    override fun a(volume: Double) {
        layout.statusRecordingV2WaveformView.setAmplitude(volume)
    }
}
