/*
 * Passes every volume value it receives straight to the test view's amplitude display.
 */
package com.liulishuo.kion.module.question.assignment.activity

import com.liulishuo.engzo.lingorecorder.d.c_2

class VolumeListener(private val activity: BaseVoiceTestActivity) : c_2 {
    override fun a(volume: Double) {
        activity.voiceTestView.updateAmplitude(volume)
    }
}
