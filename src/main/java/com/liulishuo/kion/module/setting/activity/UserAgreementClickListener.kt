/*
 * Opens the user agreement screen when its text span is tapped, and tracks CLICK_USER_AGREEMENT
 * through the owning AboutUsActivity.
 */
package com.liulishuo.kion.module.setting.activity

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.module.setting.activity.policy.ServicePolicyActivity
import com.liulishuo.kion.util.span.ClearFocusSpan

/**
 * 用户协议
 */
class UserAgreementClickListener internal constructor(private val activity: AboutUsActivity) : ClearFocusSpan() {
    override fun onClick(widget: View) {
        // The ClearFocusSpan handling runs first, before navigation and tracking.
        super.onClick(widget)
        ServicePolicyActivity.start(activity)
        activity.umsAction(UmsAction.CLICK_USER_AGREEMENT)
    }
}
