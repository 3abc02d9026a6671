/*
 * Ignores the set-password response and returns the registration check Single. It fits a flatMap
 * step like AuthResultMapper but saves nothing first.
 */
package com.liulishuo.kion.module.login.activity.password

import com.liulishuo.kion.data.server.login.CheckKionRegisterVo
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.russell.SetPassword
import io.reactivex.Single
import io.reactivex.functions.Function

object SetPasswordResponseMapper : Function<SetPassword.Response, Single<CheckKionRegisterVo>> {
  override fun apply(it: SetPassword.Response): Single<CheckKionRegisterVo> {
    // 成功设置密码之后, 回调接口
    return LoginRepository.checkKionUser()
  }
}
