/*
 * Turns a finished set-password response into the register check request, so a set-password stream
 * can flatMap straight into a CheckKionRegisterVo.
 */
package com.liulishuo.kion.activity.login.password

import com.liulishuo.kion.data.server.login.CheckKionRegisterVo
import com.liulishuo.kion.network.api.LoginApi
import com.liulishuo.russell.SetPassword
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * 设置密码成功后，检查是否为老用户
 */
internal class PasswordSetCheckMapper : Function<SetPassword.Response, Single<CheckKionRegisterVo>> {
    /**
     * The response content is ignored; only its arrival starts the check.
     */
    override fun apply(t: SetPassword.Response): Single<CheckKionRegisterVo> {
        return LoginApi.checkKionRegister()
    }

    companion object {
        val instance = PasswordSetCheckMapper()
    }
}
