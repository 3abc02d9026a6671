/*
 * A clickable span that, when tapped, opens the service policy screen from the given
 * forget-password activity and logs a user-agreement click event.
 */
package com.liulishuo.kion.activity.login

import android.text.style.ClickableSpan
import android.view.View

import com.liulishuo.kion.activity.setting.policy.ServicePolicyActivity
import com.liulishuo.kion.base.utils.ums.constant.UmsAction

class UserAgreementSpan(private val activity: ForgetPasswordInputPhoneActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        ServicePolicyActivity.launch(activity)
        activity.doUmsAction(UmsAction.CLICK_USER_AGREEMENT)
    }
}
