/*
 * Checks the forgot-password form before sending a reset request: the phone field needs at least
 * 11 characters and the agreement box must be checked. Each failure shows a toast, and every exit
 * reports the click.
 */
package com.liulishuo.kion.module.login.activity

import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsKeys
import com.liulishuo.kion.customview.ClearEditText
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class GetSmsCodeClickListener internal constructor(private val activity: ForgetPasswordInputPhoneActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val etPhoneNumberView = activity.findViewById<ClearEditText>(ViewIds.etPhoneNumber)
        val phone = etPhoneNumberView.text.toString()
        // Only the length is checked. For example, 10 characters stops here with a toast, while 11
        // or more goes on.
        if (phone.length < 11) {
            ToastUtils.showToast(activity, "请输入11位数字的手机号")
            ViewClickReporter.reportClick(v)
            return
        }
        val agree = UmsKeys.toFlag(activity.validCheckBox)
        // The event is logged before the agreement check, so it is also sent when agree is
        // unchecked.
        activity.umsAction(UmsAction.GET_SMS_CODE, "agree" to agree)
        if (!activity.validCheckBox) {
            ToastUtils.showToast(activity, activity.getString(R.string.login_toast_agreement_not_check))
            ViewClickReporter.reportClick(v)
            return
        }
        activity.sendResetRequest()
        ViewClickReporter.reportClick(v)
    }
}
