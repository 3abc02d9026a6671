/*
 * Clickable span for the privacy policy text: runs the base span's click handling, opens the
 * privacy policy screen from the login activity and logs a privacy click.
 */
package com.liulishuo.kion.module.login.activity

import android.view.View

import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.module.setting.activity.policy.PrivacyPolicyActivity
import com.liulishuo.kion.util.span.ClearFocusSpan

/**
 * 隐私政策
 */
class PrivacyPolicySpan2(private val activity: LoginActivity) : ClearFocusSpan() {
    override fun onClick(widget: View) {
        super.onClick(widget)
        PrivacyPolicyActivity.start(activity)
        activity.umsAction(UmsAction.CLICK_PRIVACY)
    }
}
