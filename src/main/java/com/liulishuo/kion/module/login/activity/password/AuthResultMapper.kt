/*
 * Turns an authentication result into the registration check: it saves the result through
 * LoginManager, then returns the LoginRepository.checkKionUser Single, which suits a flatMap step.
 */
package com.liulishuo.kion.module.login.activity.password

import com.liulishuo.kion.data.server.login.CheckKionRegisterVo
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.kion.util.session.LoginManager
import com.liulishuo.russell.AuthenticationResult
import io.reactivex.Single
import io.reactivex.functions.Function

object AuthResultMapper : Function<AuthenticationResult, Single<CheckKionRegisterVo>>{
  override fun apply(it: AuthenticationResult): Single<CheckKionRegisterVo> {
    LoginManager.saveAuthenticationResult(it)
    return LoginRepository.checkKionUser()
  }
}
