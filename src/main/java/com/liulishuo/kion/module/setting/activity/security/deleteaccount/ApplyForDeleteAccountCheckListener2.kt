/*
 * Whenever its check control changes, has the owning activity re-evaluate commit-button
 * enablement, regardless of the new checked state.
 */
package com.liulishuo.kion.module.setting.activity.security.deleteaccount

import android.widget.CompoundButton

internal class ApplyForDeleteAccountCheckListener2(private val activity: ApplyForDeleteAccountActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.refreshCommitEnable()
    }
}
