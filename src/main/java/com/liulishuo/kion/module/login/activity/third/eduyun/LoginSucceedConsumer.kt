/*
 * Finishes the login by passing the fetched user model to LoginManager.onLoginSuccess, then closes
 * the verification page.
 */
package com.liulishuo.kion.module.login.activity.third.eduyun

import com.liulishuo.kion.data.server.login.LoginUserModel
import com.liulishuo.kion.util.session.LoginManager
import io.reactivex.functions.Consumer

/**
 * 登录成功，然后关闭页面
 */
class LoginSucceedConsumer(private val activity: EduyunVerifySmsCodeWithLoginActivity) :
    Consumer<LoginUserModel> {
    override fun accept(it: LoginUserModel) {
        LoginManager.onLoginSuccess(activity, it)
        activity.finish()
    }
}
