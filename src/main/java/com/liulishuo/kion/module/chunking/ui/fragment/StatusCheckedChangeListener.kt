/*
 * Toggles auto-advance mode. The checked state is copied into the fragment's autoNext flag. The
 * manual start, previous, next and stop buttons are enabled only while auto mode is off.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import android.widget.Button
import android.widget.CompoundButton
import com.liulishuo.kion.R

class StatusCheckedChangeListener(val fragment: RaChunkingFragment) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        fragment.autoNext = isChecked
        val startStatus = fragment.requireView().findViewById<Button>(R.id.btnStartStatus)
        startStatus.isEnabled = fragment.autoNext.not()
        val preStatus = fragment.requireView().findViewById<Button>(R.id.btnPreStatus)
        preStatus.isEnabled = fragment.autoNext.not()
        val nextStatus = fragment.requireView().findViewById<Button>(R.id.btnNextStatus)
        nextStatus.isEnabled = fragment.autoNext.not()
        val stopStatus = fragment.requireView().findViewById<Button>(R.id.btnStopStatus)
        stopStatus.isEnabled = fragment.autoNext.not()
        // Turning auto mode off also discards any recording and stops the time machine; turning it
        // on leaves playback untouched.
        if (isChecked.not()) {
            fragment.resetRecording()
            fragment.timeMachine.stop()
        }
    }
}
