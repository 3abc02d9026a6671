/*
 * Drives the resend control of a verify screen: each tick shows the remaining seconds, and
 * finishing re-enables the control with the retry text and clears the code input.
 */
package com.liulishuo.kion.module.login.activity.smscode

import android.os.CountDownTimer
import com.liulishuo.kion.R

// 倒计时
internal class ResendCountDownTimer(
        private val activity: BaseVerifySmsCodeActivity,
        millisInFuture: Long,
        countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        activity.resendView().isEnabled = true
        activity.resendView().setText(R.string.login_verification_code_retry)
        activity.codeInputView().setText("")
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 59,500 ms left shows as 59 seconds.
        activity.resendView().text = activity.getString(
                R.string.login_verification_code_resend_after_seconds,
                millisUntilFinished / 1000)
    }
}
