/*
 * A clickable span that, when tapped, opens the privacy policy screen from the given
 * forget-password activity and logs a privacy click event.
 */
package com.liulishuo.kion.activity.login

import android.text.style.ClickableSpan
import android.view.View

import com.liulishuo.kion.activity.setting.policy.PrivacyPolicyActivity
import com.liulishuo.kion.base.utils.ums.constant.UmsAction

class PrivacyPolicySpan(private val activity: ForgetPasswordInputPhoneActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        PrivacyPolicyActivity.launch(activity)
        activity.doUmsAction(UmsAction.CLICK_PRIVACY)
    }
}
