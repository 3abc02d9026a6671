/*
 * Handles taps on the re-enter button. It records the reset action through umsAction and opens
 * StudentCodeCheckActivity without finishing this bind screen. It then passes the view to
 * ViewClickReporter.
 */
package com.liulishuo.kion.module.setting.activity.studentcode

import android.content.Intent
import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class ResetNumberClickListener(private val activity: StudentCodeBindActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.umsAction(UmsAction.CLICK_RESET_NUMBER_BUTTON)
        activity.startActivity(Intent(activity, StudentCodeCheckActivity::class.java))
        ViewClickReporter.reportClick(view)
    }
}
