/*
 * Consumes a successful reset-password resend request; the response value is unused, and the
 * consumer only restarts the countdown on the reset verify activity.
 */
package com.liulishuo.kion.module.login.activity.smscode

import com.liulishuo.russell.ResetPasswordWithoutCode
import io.reactivex.functions.Consumer

// 重置密码验证码发送成功，开始倒计时
internal class ResetCodeSendConsumer(private val listener: ResetPasswordClickListener)
    : Consumer<ResetPasswordWithoutCode> {

    override fun accept(code: ResetPasswordWithoutCode) {
        listener.activity.startCountDown()
    }

}
