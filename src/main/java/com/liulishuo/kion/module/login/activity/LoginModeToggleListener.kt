/*
 * Flips the login screen between SMS and password login on click and logs which mode was chosen.
 */
package com.liulishuo.kion.module.login.activity

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class LoginModeToggleListener internal constructor(private val activity: LoginActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.loginSms = !activity.loginSms
        // The event names the mode just switched to, because the flag is read after the flip.
        if (activity.loginSms) {
            activity.umsAction(UmsAction.CLICK_SMS_LOGIN)
        } else {
            activity.umsAction(UmsAction.CLICK_PASSWORD_LOGIN)
        }
        ViewClickReporter.reportClick(v)
    }
}
