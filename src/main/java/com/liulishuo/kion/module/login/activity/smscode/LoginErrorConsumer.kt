/*
 * Handles errors in the login chain: any failure is reported on the activity as result "0".
 */
package com.liulishuo.kion.module.login.activity.smscode

import io.reactivex.functions.Consumer

// 登陆流程错误
internal class LoginErrorConsumer(private val activity: VerifySmsCodeWithLoginActivity) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        activity.reportLoginResult("0")
    }
}
