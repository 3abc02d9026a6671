/*
 * Reacts to the agreement checkbox on the bind screen. It clears the box's focus and stores the
 * checked state in the activity's validCheckBox flag, which GetSmsCodeClickListener checks before
 * any SMS is sent. It also logs the choice.
 */
package com.liulishuo.kion.module.login.activity.third.eduyun

import android.widget.CheckBox
import android.widget.CompoundButton
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsKeys

class AgreeCheckedListener(private val activity: EduyunBindActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.findViewById<CheckBox>(R.id.checkboxAgree).clearFocus()
        activity.validCheckBox = isChecked
        activity.umsAction(
            UmsAction.CLICK_READ_AGREED_BUTTON,
            "agree" to UmsKeys.toFlag(activity.validCheckBox)
        )
    }
}
