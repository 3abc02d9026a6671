/*
 * Resends the login SMS to the phone number of the current verification and sends the request
 * through the shared error handler. On success, ResendSmsConsumer restarts the activity's
 * countdown. The resend event and the click are recorded as soon as the request starts, before any
 * result arrives.
 */
package com.liulishuo.kion.module.login.activity.third.eduyun

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.russell.InitiateSms
import com.liulishuo.russell.VerificationParamsFactory
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import io.reactivex.android.schedulers.AndroidSchedulers

class ResendClickListener(val activity: EduyunVerifySmsCodeWithLoginActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        with(activity) { VerificationParamsFactory.getSmsStep2().build().toSingle(InitiateSms(activity.respondSMSWithoutCode.mobile, true), activity) }
            .compose(ErrorHandlers.errorHandler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResendSmsConsumer(this))

        activity.umsAction(UmsAction.CLICK_RESEND_SMS_CODE)

        ViewClickReporter.reportClick(v)
    }
}
