/*
 * Requests a new SMS code on the login verify screen. It sends the SMS step-two request for the
 * stored mobile, passes it through the shared error handler, and observes the result on the main
 * thread. On success, ResendSmsConsumer restarts the countdown.
 */
package com.liulishuo.kion.module.login.activity.smscode

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.russell.InitiateSms
import com.liulishuo.russell.VerificationParamsFactory
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import io.reactivex.android.schedulers.AndroidSchedulers

// 重新发送验证码点击事件
internal class ResendSmsClickListener(val activity: VerifySmsCodeWithLoginActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // This subscription is not added to the activity's compositeDisposable.
        with(activity) { VerificationParamsFactory.getSmsStep2().build().toSingle(
                InitiateSms(activity.respondSMSWithoutCode.mobile, true),
                activity
        ) }
                .compose(ErrorHandlers.errorHandler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResendSmsConsumer(this))

        // Both analytics reports run right after subscribing, whether or not the request later
        // succeeds.
        activity.umsAction(UmsAction.CLICK_RESEND_SMS_CODE)

        ViewClickReporter.reportClick(view)
    }
}
