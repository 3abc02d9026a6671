/*
 * Runs the SMS-code step of a password change. launch packs a ResetPasswordWithoutCode and a
 * mobile number into the intent, and parseIntent reads them back into two lateinit fields, which
 * must be set before initView or verifyCode reads them. The resend button asks
 * initiatePasswordProcessor for a new code for the same mobile. verifyCode hands the entered code
 * to the processor from resetPasswordWithoutCode and passes its result, with the mobile, on to
 * SettingNewPwdActivity.
 */
package com.liulishuo.kion.activity.setting.changepwd

import android.app.Activity
import android.content.Intent
import com.liulishuo.kion.activity.login.smscode.BaseVerifySmsCodeActivity
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.network.error.ErrorHandler
import com.liulishuo.kion.util.PhoneNumberFormatter
import com.liulishuo.russell.InitiatePassword
import com.liulishuo.russell.ResetPasswordWithoutCode
import com.liulishuo.russell.initiatePasswordProcessor

class VerifySmsCodeChangePwdActivity : BaseVerifySmsCodeActivity() {

    private lateinit var resetPasswordWithoutCode: ResetPasswordWithoutCode
    private lateinit var mobile: String

    companion object {
        fun launch(activity: Activity, resetPasswordWithoutCode: ResetPasswordWithoutCode, mobile: String) {
            val intent = Intent(activity, VerifySmsCodeChangePwdActivity::class.java).apply {
                // These keys must match the ones read in parseIntent.
                putExtra("arg0", resetPasswordWithoutCode)
                putExtra("key_mobile", mobile)
            }
            activity.startActivity(intent)
        }
    }

    override fun parseIntent(intent: Intent) {
        resetPasswordWithoutCode = intent.getParcelableExtra<ResetPasswordWithoutCode>("arg0")
        // A missing mobile becomes an empty string, so the lateinit field is still set.
        mobile = intent.getStringExtra("key_mobile") ?: ""
    }

    override fun initView() {
        super.initView()
        mHintTextView.text = String.format("已发送至 %s", PhoneNumberFormatter.formatMobile(mobile))
        mResendCodeTextView.isEnabled = false
        // Requests a new SMS code and restarts the countdown once it has been sent
        mResendCodeTextView.setOnClickListener({
            // Reuses the mobile and the isSignup flag of resetPasswordWithoutCode, with the
            // reset-password flow type.
            initiatePasswordProcessor().process(InitiatePassword(mobile, InitiatePassword.UidType.Mobile, InitiatePassword.AuthFlowType.ResetPwd, resetPasswordWithoutCode.isSignup), this)
                    .a(ErrorHandler.errorTransformer())
                    .m(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({
                        // The countdown restarts only after a successful send.
                        startCountDown()
                    })
            // Tracked on every tap, before the request completes.
            this@VerifySmsCodeChangePwdActivity.trackAction(UmsAction.CLICK_RESEND_SMS_CODE)
        })
    }

    override fun verifyCode(code: String) {
        mCompositeDisposable.b(
                resetPasswordWithoutCode.invoke().process(code, this)
                        .a(ErrorHandler.errorTransformer())
                        .m(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .r { this@VerifySmsCodeChangePwdActivity.onVerifyResult("0") }
                        .subscribe({
                            // Clears the entered code before opening the next screen.
                            mVerificationCodeEditText.setText("")
                            // Forwards the value emitted by the reset processor together with the
                            // mobile.
                            SettingNewPwdActivity.launch(this@VerifySmsCodeChangePwdActivity, it, mobile)
                        })
        )
    }
}
