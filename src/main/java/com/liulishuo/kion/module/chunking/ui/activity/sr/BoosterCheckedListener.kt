/*
 * Passes the debug switch's checked state to the booster activity's chunking fragment, and does
 * nothing while that fragment reference is null.
 */
package com.liulishuo.kion.module.chunking.ui.activity.sr

import android.widget.CompoundButton

internal class BoosterCheckedListener(private val activity: BoosterSRChunkingActivity) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.chunkingFragmentAssignment?.showDebugInfo(isChecked)
    }
}
