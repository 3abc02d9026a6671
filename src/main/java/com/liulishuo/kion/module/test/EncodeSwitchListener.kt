/*
 * Copies a switch's checked state into the debug config's encode flag.
 */
package com.liulishuo.kion.module.test

import android.widget.CompoundButton
import com.liulishuo.kion.base.config.DebugConfig

object EncodeSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        DebugConfig.openEncode = isChecked
    }
}
