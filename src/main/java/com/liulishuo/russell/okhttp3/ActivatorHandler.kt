/*
 * Declares the token pair and state hooks the app supplies; the implementation decides when
 * renewal is due and what follows success or refusal.
 */
package com.liulishuo.russell.okhttp3

import com.liulishuo.russell.AuthenticationResult

/** What the app hands [RefreshTokenInterceptor]: the tokens in use and what to do when they change or are refused. */
interface ActivatorHandler {
    val token: String
    val refreshToken: String

    /** True when the client should renew the tokens before the next request. */
    fun isRollOut(): Boolean

    fun onAuthenticated(result: AuthenticationResult)

    fun onUnauthorized()
}
