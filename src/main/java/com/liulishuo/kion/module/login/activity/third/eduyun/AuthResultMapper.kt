/*
 * Saves each AuthenticationResult through LoginManager and returns it unchanged, so it can serve
 * as a map step. verifyCode applies it right after the SMS code is verified.
 */
package com.liulishuo.kion.module.login.activity.third.eduyun

import com.liulishuo.kion.util.session.LoginManager
import com.liulishuo.russell.AuthenticationResult
import io.reactivex.functions.Function

/**
 * 验证短信验证码之后得到的 [AuthenticationResult]，我们需要存一下
 */
object AuthResultMapper : Function<AuthenticationResult, AuthenticationResult> {
    override fun apply(it: AuthenticationResult): AuthenticationResult {
        LoginManager.saveAuthenticationResult(it)
        return it
    }
}
