/*
 * Saves each authentication result through LoginSessionManager, then returns that same object, so
 * it can serve as a map step inside an Rx chain.
 */
package com.liulishuo.kion.activity.login.smscode

import com.liulishuo.kion.util.login.LoginSessionManager
import com.liulishuo.russell.AuthenticationResult
import io.reactivex.functions.Function

/**
 * 保存认证结果后原样传递
 */
object AuthResultStorer : Function<AuthenticationResult, AuthenticationResult> {
    override fun apply(authResult: AuthenticationResult): AuthenticationResult {
        LoginSessionManager.saveAuthResult(authResult)
        return authResult
    }
}
