/*
 * Reports a failed code verification as login result "0". verifyCode uses it as a doOnError side
 * effect.
 */
package com.liulishuo.kion.module.login.activity.third.eduyun

import io.reactivex.functions.Consumer

class SendSmsErrorConsumer(private val activity: EduyunVerifySmsCodeWithLoginActivity) :
    Consumer<Throwable> {
    override fun accept(e: Throwable) {
        activity.reportLoginResult("0")
    }
}
