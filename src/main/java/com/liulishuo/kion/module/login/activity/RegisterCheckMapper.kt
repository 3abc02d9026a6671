/*
 * Maps an authentication result to a server registration check, first persisting the entered phone
 * number and the result through LoginManager.
 */
package com.liulishuo.kion.module.login.activity

import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.customview.ClearEditText
import com.liulishuo.kion.data.server.login.CheckKionRegisterVo
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.kion.util.session.LoginManager
import com.liulishuo.russell.AuthenticationResult

import io.reactivex.Single
import io.reactivex.functions.Function

internal class RegisterCheckMapper(private val activity: LoginActivity) : Function<AuthenticationResult, Single<CheckKionRegisterVo>> {
    override fun apply(result: AuthenticationResult): Single<CheckKionRegisterVo> {
        // 保存手机号
        val phoneNumber = activity.findViewById<ClearEditText>(ViewIds.id.etPhoneNumber).text.toString()
        LoginManager.saveLoginMobile(phoneNumber)
        // 保存认证结果
        LoginManager.saveAuthenticationResult(result)

        // Both saves run inside apply, before the returned Single is subscribed, so they persist
        // even if that check later fails.
        return LoginRepository.checkKionUser()
    }
}
