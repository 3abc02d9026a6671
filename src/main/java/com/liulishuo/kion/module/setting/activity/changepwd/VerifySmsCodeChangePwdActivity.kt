/*
 * Verifies the SMS code in the reset-by-mobile flow. It shows the masked number, lets the user
 * resend the code, and exchanges the entered code for a password value that it passes on to the
 * new-password screen. parseIntent must fill both lateinit fields before initView or verifyCode
 * reads them.
 */
package com.liulishuo.kion.module.setting.activity.changepwd

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.module.login.activity.smscode.BaseVerifySmsCodeActivity
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.kion.util.StringFormatUtil
import com.liulishuo.russell.InitiatePassword
import com.liulishuo.russell.PasswordRequests
import com.liulishuo.russell.ResetPasswordWithoutCode
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import io.reactivex.android.schedulers.AndroidSchedulers

class VerifySmsCodeChangePwdActivity : BaseVerifySmsCodeActivity() {

    /**
     * Set from the "arg0" extra. It supplies the signup flag for resends and the request that
     * verifies the code.
     */
    private lateinit var resetPasswordWithoutCode: ResetPasswordWithoutCode

    /**
     * Empty when the intent has no "key_mobile" extra.
     */
    private lateinit var mobile: String

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        sentTipView().text = String.format("已发送至 %s", StringFormatUtil.maskMobile(mobile))
        resendView().isEnabled = false
        // A resend reuses the same flow with the original signup flag and restarts the countdown
        // only when the request succeeds.
        resendView().setOnClickListener {
            PasswordRequests.getPassword().toSingle(InitiatePassword(mobile, InitiatePassword.UidType.Mobile, InitiatePassword.AuthFlowType.ResetPwd, resetPasswordWithoutCode.isSignup), this)
                    .compose(ErrorHandlers.errorHandler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { startCountDown() }

            // The analytics event and the click report fire on every tap, whether or not the
            // request succeeds.
            umsAction(UmsAction.CLICK_RESEND_SMS_CODE)
            ViewClickReporter.reportClick(it)
        }
    }

    override fun verifyCode(code: String) {
        // Errors pass through the shared handler and then report a login result of "0". On success
        // the code field is cleared and the returned password goes to the next screen.
        compositeDisposable.add(resetPasswordWithoutCode.invoke().toSingle(code, this)
                .compose(ErrorHandlers.errorHandler())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { reportLoginResult("0") }
                .subscribe { password ->
                    codeInputView().setText("")
                    SettingNewPwdActivity.start(this, password, mobile)
                }
        )
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        // These keys must match the ones written by start.
        resetPasswordWithoutCode = intent.getParcelableExtra("arg0")
        mobile = intent.getStringExtra("key_mobile") ?: ""
    }

    companion object {
        fun start(activity: Activity, resetPasswordWithoutCode: ResetPasswordWithoutCode, mobile: String) {
            val startIntent = Intent(activity, VerifySmsCodeChangePwdActivity::class.java)
            startIntent.putExtra("arg0", resetPasswordWithoutCode)
            startIntent.putExtra("key_mobile", mobile)
            activity.startActivity(startIntent)
        }
    }
}
