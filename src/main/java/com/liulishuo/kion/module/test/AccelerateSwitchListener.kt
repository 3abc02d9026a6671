/*
 * Copies a switch's checked state into the shared debug-accelerate flag on the audio answer status
 * view, which is held at object level.
 */
package com.liulishuo.kion.module.test

import android.widget.CompoundButton
import com.liulishuo.kion.customview.EAudioAnswerStatusView

object AccelerateSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        EAudioAnswerStatusView.isDebugAccelerate = isChecked
    }

}
