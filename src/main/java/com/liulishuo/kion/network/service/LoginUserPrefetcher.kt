/*
 * Passes the logged-in user through unchanged while firing the reportEduyun request on the side;
 * that request's result and any error are discarded, so they never affect this chain.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.login.LoginUserModel
import com.liulishuo.kion.network.ApiClient
import io.reactivex.functions.Function

/**
 * 登录后上报"用户已登录", 忽略上报结果.
 */
object LoginUserPrefetcher : Function<LoginUserModel, LoginUserModel> {

    override fun apply(it: LoginUserModel): LoginUserModel {
        ApiClient.createEnvService(LoginService::class.java)
            .reportEduyun()
            .subscribe(EmptyResponseConsumer, IgnoreErrorConsumer)
        return it
    }
}
