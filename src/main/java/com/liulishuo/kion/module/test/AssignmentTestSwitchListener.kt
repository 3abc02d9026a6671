/*
 * Copies a switch's checked state into the debug config flag that controls submitting assignments
 * from cache.
 */
package com.liulishuo.kion.module.test

import android.widget.CompoundButton
import com.liulishuo.kion.base.config.DebugConfig

object AssignmentTestSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        DebugConfig.submitAssignmentFromCache = isChecked
    }

}
