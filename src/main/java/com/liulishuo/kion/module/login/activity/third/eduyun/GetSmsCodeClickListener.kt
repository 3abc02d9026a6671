/*
 * Guards the get-SMS-code button on the bind screen. Input shorter than 11 characters shows a
 * toast and stops, and so does an unchecked agreement box. Only then does triggerLoginSms run. The
 * click is reported on each of the three exits.
 */
package com.liulishuo.kion.module.login.activity.third.eduyun

import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsKeys
import com.liulishuo.kion.customview.ClearEditText
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class GetSmsCodeClickListener(private val activity: EduyunBindActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val etPhoneNumber = activity.findViewById<ClearEditText>(R.id.etPhoneNumber)
        // This counts characters, not digits: "1380013800" (10 characters) is rejected, while any
        // 11 or more characters pass.
        if (etPhoneNumber.text.toString().length < 11) {
            ToastUtils.showToast(activity, "请输入11位数字的手机号")
            ViewClickReporter.reportClick(v)
            return
        }
        val agreeFlag = UmsKeys.toFlag(activity.validCheckBox)
        activity.umsAction(UmsAction.GET_SMS_CODE, "agree" to agreeFlag)
        if (!activity.validCheckBox) {
            ToastUtils.showToast(
                activity,
                activity.getString(R.string.login_toast_agreement_not_check)
            )
            ViewClickReporter.reportClick(v)
            return
        }
        activity.triggerLoginSms()
        ViewClickReporter.reportClick(v)
    }
}
