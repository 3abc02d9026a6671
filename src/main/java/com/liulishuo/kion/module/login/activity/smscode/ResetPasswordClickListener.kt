/*
 * Resends the code on the reset-password verify screen. It sends a password request for the
 * activity's mobile through the shared error handler and observes it on the main thread. On
 * success, ResetCodeSendConsumer restarts the countdown.
 */
package com.liulishuo.kion.module.login.activity.smscode

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.russell.InitiatePassword
import com.liulishuo.russell.PasswordRequests
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import io.reactivex.android.schedulers.AndroidSchedulers

// 重置密码时重新发送验证码点击事件
internal class ResetPasswordClickListener(val activity: VerifySmsCodeWithResetPwdActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // The request uses Mobile as the uid type and ResetPwd as the flow type, and copies
        // isSignup from the parcel that opened the screen.
        with(activity) { PasswordRequests.getPassword().toSingle(
                InitiatePassword(activity.mobile, InitiatePassword.UidType.Mobile, InitiatePassword.AuthFlowType.ResetPwd, activity.resetPasswordWithoutCode.isSignup),
                activity
        ) }
                .compose(ErrorHandlers.errorHandler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResetCodeSendConsumer(this))

        // Logged right after subscribing, before the request completes, and the subscription is
        // not kept in compositeDisposable.
        activity.umsAction(UmsAction.CLICK_RESEND_SMS_CODE)

        ViewClickReporter.reportClick(v)
    }

}
