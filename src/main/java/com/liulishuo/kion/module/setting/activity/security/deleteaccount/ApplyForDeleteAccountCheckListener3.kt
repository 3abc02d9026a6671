/*
 * Forwards every checked-state change of its control to the activity, so the commit button's
 * enabled state is recalculated.
 */
package com.liulishuo.kion.module.setting.activity.security.deleteaccount

import android.widget.CompoundButton

internal class ApplyForDeleteAccountCheckListener3(private val activity: ApplyForDeleteAccountActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.refreshCommitEnable()
    }
}
