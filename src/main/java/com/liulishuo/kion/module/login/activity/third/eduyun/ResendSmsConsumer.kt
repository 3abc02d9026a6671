/*
 * After a successful resend, restarts the countdown on the verification activity, which it reaches
 * through the listener.
 */
package com.liulishuo.kion.module.login.activity.third.eduyun

import com.liulishuo.russell.RespondSMSWithoutCode
import io.reactivex.functions.Consumer

class ResendSmsConsumer(private val listener: ResendClickListener) :
    Consumer<RespondSMSWithoutCode> {
    override fun accept(t: RespondSMSWithoutCode) {
        listener.activity.startCountDown()
    }
}
