/*
 * Mirrors the agreement checkbox into the activity and reports each change.
 */
package com.liulishuo.kion.module.login.activity

import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatCheckBox

import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsKeys

internal class AgreementCheckListener(private val activity: LoginActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.findViewById<AppCompatCheckBox>(ViewIds.id.checkboxAgree).clearFocus()
        // 协议勾选
        activity.validCheckBox = isChecked
        activity.umsAction(UmsAction.CLICK_READ_AGREED_BUTTON, "agree" to UmsKeys.toFlag(activity.validCheckBox))
    }
}
