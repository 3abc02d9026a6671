/*
 * Turns an authentication result into the register-check Single, for use as a flatMap step: it
 * stores the result in the session, then hands back LoginApi's check call.
 */
package com.liulishuo.kion.activity.login.password

import com.liulishuo.kion.data.server.login.CheckKionRegisterVo
import com.liulishuo.kion.network.api.LoginApi
import com.liulishuo.kion.util.session.LoginSessionManager
import com.liulishuo.russell.AuthenticationResult
import io.reactivex.Single
import io.reactivex.functions.Function

internal object AuthResultMapper : Function<AuthenticationResult, Single<CheckKionRegisterVo>> {
    override fun apply(t: AuthenticationResult): Single<CheckKionRegisterVo> {
        return saveAndCheckRegister(t)
    }

    private fun saveAndCheckRegister(result: AuthenticationResult): Single<CheckKionRegisterVo> {
        // The save runs eagerly inside apply, and its return value is dropped.
        return LoginSessionManager.saveAuthentication(result).let {
            LoginApi.checkKionRegister()
        }
    }

}
