/*
 * Provides the SMS verify screen for the reset-password flow. start packs the reset parcel and the
 * mobile into the Intent, and parseIntent reads them back into the lateinit fields. These fields
 * must be set before initView, because initView reads mobile. verifyCode receives the typed code
 * and sends it, and on success ResetPasswordResultConsumer opens the new-password screen.
 */
package com.liulishuo.kion.module.login.activity.smscode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.russell.ResetPasswordWithoutCode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VerifySmsCodeWithResetPwdActivity : BaseVerifySmsCodeActivity() {
    /**
     * Filled by parseIntent from the extras written in start; reading either field before that
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var resetPasswordWithoutCode: ResetPasswordWithoutCode
    internal lateinit var mobile: String

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        sentTipView().text = String.format("已发送至 %s", mobile)

        // Resend starts disabled; ResendCountDownTimer.onFinish is the code shown that re-enables
        // it.
        resendView().isEnabled = false
        resendView().setOnClickListener(ResetPasswordClickListener(this))
    }

    override fun verifyCode(code: String) {
        umsAction(UmsAction.INPUT_SMS_CODE)
        // Runs on the io scheduler and is observed on the main thread, with failures going through
        // the shared error handler; the disposable is kept in compositeDisposable.
        compositeDisposable.add(resetPasswordWithoutCode().toSingle(code, this)
                .subscribeOn(Schedulers.io())
                .compose(ErrorHandlers.errorHandler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResetPasswordResultConsumer(this)))
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_FORGET_INPUT_SMS
    }


    override fun parseIntent(intent: Intent, bundle: Bundle?) {
        // A missing arg0 extra gives null, which makes the non-null cast throw, while a missing
        // mobile extra becomes an empty string.
        resetPasswordWithoutCode = intent.getParcelableExtra("arg0") as ResetPasswordWithoutCode
        mobile = intent.getStringExtra(KEY_MOBILE) ?: ""
    }

    companion object {
        private const val KEY_MOBILE = "key_mobile"

        fun start(activity: Activity, resetPasswordWithoutCode: ResetPasswordWithoutCode, mobile: String) {
            val intent = Intent(activity, VerifySmsCodeWithResetPwdActivity::class.java)
            // These keys must match the ones parseIntent reads: arg0 for the parcel and KEY_MOBILE
            // for the number.
            intent.putExtra("arg0", resetPasswordWithoutCode)
            intent.putExtra(KEY_MOBILE, mobile)
            activity.startActivity(intent)
        }
    }
}
