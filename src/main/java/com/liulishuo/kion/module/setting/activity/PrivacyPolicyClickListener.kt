/*
 * Opens the privacy policy screen when its text span is tapped, and tracks CLICK_PRIVACY through
 * the owning AboutUsActivity.
 */
package com.liulishuo.kion.module.setting.activity

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.module.setting.activity.policy.PrivacyPolicyActivity
import com.liulishuo.kion.util.span.ClearFocusSpan

/**
 * 隐私协议
 */
class PrivacyPolicyClickListener internal constructor(private val activity: AboutUsActivity) : ClearFocusSpan() {
    override fun onClick(widget: View) {
        // The ClearFocusSpan handling runs first, before navigation and tracking.
        super.onClick(widget)
        PrivacyPolicyActivity.start(activity)
        activity.umsAction(UmsAction.CLICK_PRIVACY)
    }
}
