/*
 * Clickable span for the user agreement text: runs the base span's click handling, opens the
 * service policy screen from the login activity, then logs a user-agreement click.
 */
package com.liulishuo.kion.module.login.activity

import android.view.View

import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.module.setting.activity.policy.ServicePolicyActivity
import com.liulishuo.kion.util.span.ClearFocusSpan

/**
 * 用户协议
 */
class ServicePolicySpan(private val activity: LoginActivity) : ClearFocusSpan() {

    override fun onClick(widget: View) {
        super.onClick(widget)
        ServicePolicyActivity.start(activity)
        activity.umsAction(UmsAction.CLICK_USER_AGREEMENT)
    }
}
