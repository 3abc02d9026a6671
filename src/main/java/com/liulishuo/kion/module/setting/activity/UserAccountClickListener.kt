/*
 * Click handler that records a user-account click action and reports the clicked view.
 */
package com.liulishuo.kion.module.setting.activity

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class UserAccountClickListener(internal val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.umsAction(UmsAction.CLICK_USER_ACCOUNT)
        ViewClickReporter.reportClick(view)
    }

}
