/*
 * Returns a Single for each authentication result, chaining a second request: the Kion register
 * check, whose value AuthResultPairMapper pairs with that same result.
 */
package com.liulishuo.kion.module.login.activity.smscode

import com.liulishuo.kion.data.server.login.CheckKionRegisterVo
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.russell.AuthenticationResult
import io.reactivex.Single
import io.reactivex.functions.Function

// 查询是否已注册 Kion
internal object RegisterCheckFunction : Function<AuthenticationResult, Single<Pair<AuthenticationResult, CheckKionRegisterVo>>> {
    override fun apply(result: AuthenticationResult): Single<Pair<AuthenticationResult, CheckKionRegisterVo>> {
        return LoginRepository.checkKionUser()
                .map(AuthResultPairMapper(result))
    }

}
