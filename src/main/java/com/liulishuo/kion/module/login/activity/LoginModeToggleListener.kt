package com.liulishuo.kion.module.login.activity

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class LoginModeToggleListener internal constructor(private val activity: LoginActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.applyLoginSms(!activity.isLoginSms())
        // Read after toggling, so the event names the mode just switched to.
        if (activity.isLoginSms()) {
            activity.doUmsAction(UmsAction.CLICK_SMS_LOGIN)
        } else {
            activity.doUmsAction(UmsAction.CLICK_PASSWORD_LOGIN)
        }
        ViewClickReporter.reportClick(v)
    }
}
