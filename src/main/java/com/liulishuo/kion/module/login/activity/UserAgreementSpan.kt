/*
 * Acts as a clickable text span that opens the service agreement screen and then logs a
 * user-agreement click event.
 */
package com.liulishuo.kion.module.login.activity

import android.text.style.ClickableSpan
import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.module.setting.activity.policy.ServicePolicyActivity

class UserAgreementSpan internal constructor(private val activity: ForgetPasswordInputPhoneActivity) : ClickableSpan() {

    override fun onClick(widget: View) {
        ServicePolicyActivity.start(activity)
        activity.umsAction(UmsAction.CLICK_USER_AGREEMENT)
    }
}
