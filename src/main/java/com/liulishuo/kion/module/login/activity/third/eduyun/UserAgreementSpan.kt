/*
 * Clickable user-agreement text on the bind screen. After the ClearFocusSpan base handling it
 * opens ServicePolicyActivity and logs a CLICK_USER_AGREEMENT event.
 */
package com.liulishuo.kion.module.login.activity.third.eduyun

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.module.setting.activity.policy.ServicePolicyActivity
import com.liulishuo.kion.util.span.ClearFocusSpan

class UserAgreementSpan(private val activity: EduyunBindActivity) : ClearFocusSpan() {
    override fun onClick(widget: View) {
        super.onClick(widget)
        ServicePolicyActivity.start(activity)
        activity.umsAction(UmsAction.CLICK_USER_AGREEMENT)
    }
}
