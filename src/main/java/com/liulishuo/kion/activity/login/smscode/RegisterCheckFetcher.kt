/*
 * Turns an authentication result into a request asking the login API whether the account is a Kion
 * user, then pairs that answer with the original result.
 */
package com.liulishuo.kion.activity.login.smscode

import com.liulishuo.kion.data.server.login.CheckKionRegisterVo
import com.liulishuo.kion.network.api.LoginApi
import com.liulishuo.russell.AuthenticationResult
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * 调用登录 Api 判断是否 Kion 用户，并与认证结果组成 Pair
 */
object RegisterCheckFetcher : Function<AuthenticationResult, Single<Pair<AuthenticationResult, CheckKionRegisterVo>>> {
    /**
     * The API call takes no arguments, so the result travels through RegisterPairMapper instead.
     */
    override fun apply(authResult: AuthenticationResult): Single<Pair<AuthenticationResult, CheckKionRegisterVo>> =
        LoginApi.checkKionRegister()
            .map(RegisterPairMapper(authResult))
}
