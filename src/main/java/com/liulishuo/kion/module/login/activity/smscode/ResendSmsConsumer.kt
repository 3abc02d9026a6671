/*
 * Consumes a successful resend SMS response: it ignores the response content and only restarts the
 * countdown on the login verify activity.
 */
package com.liulishuo.kion.module.login.activity.smscode

import com.liulishuo.russell.RespondSMSWithoutCode
import io.reactivex.functions.Consumer

// 发送验证码回调
internal class ResendSmsConsumer(private val listener: ResendSmsClickListener) : Consumer<RespondSMSWithoutCode> {

    override fun accept(code: RespondSMSWithoutCode) {
        listener.activity.startCountDown()
    }
}
