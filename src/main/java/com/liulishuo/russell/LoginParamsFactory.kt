/*
 * Builds the password-login request: the password is encoded using the flow's poolId, and both the
 * plain and the encoded forms go into PwdParams next to the common parameters.
 */
package com.liulishuo.russell

import android.content.Context

fun loginParams(
    flow: AuthFlow,
    password: LoginByPassword,
    context: Context
): LoginByPassword.Params {
    return buildLoginParams(flow, password, context)
}

private fun buildLoginParams(
    flow: AuthFlow,
    password: LoginByPassword,
    context: Context
): LoginByPassword.Params {
    val (pwdCode, encodedPwd) = encodePwd(password.pwd, flow.poolId)
    return LoginByPassword.Params(
        LoginByPassword.PwdParams(password.uid, password.pwd, pwdCode, encodedPwd),
        commonParams(flow, false, context)
    )
}
