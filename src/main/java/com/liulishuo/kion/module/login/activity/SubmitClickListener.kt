/*
 * Gates the login submit click: checks the phone field length and the agreement flag, then starts
 * SMS or password login depending on the activity's mode.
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

internal class SubmitClickListener(private val activity: LoginActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // Only a minimum length is checked: 10 characters fail, 11 or more pass; every return path
        // still reports the click.
        if (activity.findViewById<ClearEditText>(ViewIds.id.etPhoneNumber).text.toString().length < 11) {
            ToastUtils.showToast(activity, "请输入11位数字的手机号")
            ViewClickReporter.reportClick(v)
            return
        }
        // In SMS mode the request is logged before the agreement check, so attempts with the box
        // unchecked are recorded too, with the current agree flag.
        if (activity.loginSms) {
            activity.umsAction(UmsAction.GET_SMS_CODE, "agree" to UmsKeys.toFlag(activity.validCheckBox))
        }
        // 如果未选中协议
        if (!activity.validCheckBox) {
            ToastUtils.showToast(activity, activity.getString(R.string.login_toast_agreement_not_check))
            ViewClickReporter.reportClick(v)
            return
        }

        if (activity.loginSms) {
            activity.loginSmsCode()
        } else {
            activity.loginPassword()
        }
        ViewClickReporter.reportClick(v)
    }
}
