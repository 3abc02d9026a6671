/*
 * Handles taps on the bind button. It records the bind click through the activity's umsAction,
 * asks the activity to send the bind request, and then passes the view to ViewClickReporter.
 */
package com.liulishuo.kion.module.setting.activity.studentcode

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class BindClickListener(private val activity: StudentCodeBindActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.umsAction(UmsAction.CLICK_BIND_NUMBER_BUTTON)
        StudentCodeBindActivity.startBind(activity)
        ViewClickReporter.reportClick(view)
    }
}
