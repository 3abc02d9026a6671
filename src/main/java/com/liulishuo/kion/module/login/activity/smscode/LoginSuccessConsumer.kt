/*
 * Consumes the user model fetched by LoginResultConsumer: it passes the model to
 * LoginManager.onLoginSuccess, then finishes that consumer's activity.
 */
package com.liulishuo.kion.module.login.activity.smscode

import com.liulishuo.kion.data.server.login.LoginUserModel
import com.liulishuo.kion.util.session.LoginManager
import io.reactivex.functions.Consumer

// 成功获取用户信息
internal class LoginSuccessConsumer(private val listener: LoginResultConsumer) : Consumer<LoginUserModel> {
    override fun accept(model: LoginUserModel) {
        LoginManager.onLoginSuccess(listener.activity, model)

        listener.activity.finish()
    }
}
