/*
 * Pairs the authentication result captured at construction with each register-check value it
 * receives, so both travel down the RxJava chain together.
 */
package com.liulishuo.kion.module.login.activity.smscode

import com.liulishuo.kion.data.server.login.CheckKionRegisterVo
import com.liulishuo.russell.AuthenticationResult
import io.reactivex.functions.Function

// 设置Pair值
internal class AuthResultPairMapper(private val result: AuthenticationResult)
    : Function<CheckKionRegisterVo, Pair<AuthenticationResult, CheckKionRegisterVo>> {

    override fun apply(it: CheckKionRegisterVo): Pair<AuthenticationResult, CheckKionRegisterVo> {
        return Pair(result, it)
    }
}
