/*
 * Clickable privacy-policy text on the bind screen. After the ClearFocusSpan base handling it
 * opens PrivacyPolicyActivity and logs a CLICK_PRIVACY event.
 */
package com.liulishuo.kion.module.login.activity.third.eduyun

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.module.setting.activity.policy.PrivacyPolicyActivity
import com.liulishuo.kion.util.span.ClearFocusSpan

class PrivacyPolicySpan(private val activity: EduyunBindActivity) : ClearFocusSpan() {
    override fun onClick(widget: View) {
        super.onClick(widget)
        PrivacyPolicyActivity.start(activity)
        activity.umsAction(UmsAction.CLICK_PRIVACY)
    }
}
