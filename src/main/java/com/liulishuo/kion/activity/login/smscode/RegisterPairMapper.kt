/*
 * Pairs one fixed authentication result with each register-check response it maps.
 */
package com.liulishuo.kion.activity.login.smscode

import com.liulishuo.kion.data.server.login.CheckKionRegisterVo
import com.liulishuo.russell.AuthenticationResult
import io.reactivex.functions.Function

/**
 * The result is fixed at construction, so each instance serves one authentication outcome.
 */
class RegisterPairMapper(val result: AuthenticationResult) : Function<CheckKionRegisterVo, Pair<AuthenticationResult, CheckKionRegisterVo>> {
    override fun apply(registerVo: CheckKionRegisterVo): Pair<AuthenticationResult, CheckKionRegisterVo> =
        result to registerVo
}
