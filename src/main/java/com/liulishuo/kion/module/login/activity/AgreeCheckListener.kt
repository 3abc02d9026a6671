/*
 * Keeps the forgot-password screen's agreement flag in step with its checkbox: on each toggle it
 * clears the checkbox's focus, stores the new state in the activity's validCheckBox, and logs a
 * read-agreed click event with that state as the agree flag.
 */
package com.liulishuo.kion.module.login.activity

import android.widget.CheckBox
import android.widget.CompoundButton
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsKeys

class AgreeCheckListener internal constructor(private val activity: ForgetPasswordInputPhoneActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val checkboxAgree = activity.findViewById<CheckBox>(ViewIds.checkboxAgree)
        checkboxAgree.clearFocus()
        activity.validCheckBox = isChecked
        activity.umsAction(UmsAction.CLICK_READ_AGREED_BUTTON, "agree" to UmsKeys.toFlag(activity.validCheckBox))
    }
}
