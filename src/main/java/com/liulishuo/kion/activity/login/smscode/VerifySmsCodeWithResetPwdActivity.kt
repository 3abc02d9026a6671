/*
 * Shows the SMS-code screen of the password-reset flow and, once the code is accepted, opens the
 * screen for setting a new password. The launcher in the companion object puts the
 * ResetPasswordWithoutCode object and the mobile number into the Intent. parseIntent reads them
 * back under the same keys, so both fields are set before initView or verifyCode use them. A
 * successful resend restarts the countdown, and a successful verification hands the result and the
 * mobile number on to ResetLoginPasswordActivity.
 */
package com.liulishuo.kion.activity.login.smscode

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.liulishuo.kion.activity.login.password.ResetLoginPasswordActivity
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.utils.ums.tracker.doUmsAction
import com.liulishuo.kion.network.error.ErrorHandler
import com.liulishuo.kion.util.session.LoginSessionManager
import com.liulishuo.russell.InitiatePassword
import com.liulishuo.russell.ResetPasswordWithoutCode
import com.liulishuo.russell.authContext
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *
 * 手机短信验证码页面，以及发起请求
 */
@SuppressLint("CheckResult")
class VerifySmsCodeWithResetPwdActivity : BaseVerifySmsCodeActivity() {

    private lateinit var resetPasswordWithoutCode: ResetPasswordWithoutCode
    private lateinit var mobile: String

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_FORGET_INPUT_SMS
    }

    override fun parseIntent(intent: Intent) {
        resetPasswordWithoutCode = intent.getParcelableExtra("arg0")
        // A missing mobile extra becomes an empty string, so the info text then shows no number.
        mobile = intent.getStringExtra(KEY_MOBILE) ?: ""
    }

    override fun initView() {
        super.initView()

        tvInfo.text = String.format("已发送至 %s", mobile)
        getCode.isEnabled = false
        getCode.setOnClickListener {
            InitiatePassword(
                    mobile,
                    InitiatePassword.UidType.Mobile,
                    InitiatePassword.AuthFlowType.ResetPwd,
                    resetPasswordWithoutCode.isSignup
            ).run {
                // The request goes through ErrorHandler, so the countdown restarts only when the
                // code is actually resent.
                authContext()(this, this@VerifySmsCodeWithResetPwdActivity)
                        .compose(ErrorHandler.handleSingleError())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { startCountDownTimer() }
            }

            doUmsAction(UmsAction.CLICK_RESEND_SMS_CODE)
        }
    }

    override fun verifyCode(code: String) {
        doUmsAction(UmsAction.INPUT_SMS_CODE)
        // The subscription is kept in compositeDisposable so it can be disposed together with the
        // others held there.
        compositeDisposable.add(
                resetPasswordWithoutCode()(code, this)
                        .subscribeOn(Schedulers.computation())
                        .compose(ErrorHandler.handleSingleError())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // The field is cleared so the screen starts empty if the user comes
                            // back to it; the emitted result is passed on to the reset screen.
                            etCode.setText("")
                            LoginSessionManager.saveMobile(mobile)
                            ResetLoginPasswordActivity.launch(this, it, mobile)
                        }
        )
    }

    companion object {
        private const val KEY_MOBILE = "key_mobile"

        fun launch(activity: Activity, resetPasswordWithoutCode: ResetPasswordWithoutCode, mobile: String) {
            Intent(activity, VerifySmsCodeWithResetPwdActivity::class.java).run {
                putExtra("arg0", resetPasswordWithoutCode)
                putExtra(KEY_MOBILE, mobile)
                activity.startActivity(this)
            }
        }
    }
}
