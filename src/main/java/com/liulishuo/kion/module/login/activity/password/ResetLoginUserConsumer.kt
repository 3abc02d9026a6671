/*
 * Finishes login with the fetched user model, passing the reset activity, reached through
 * ResetCheckRegisterConsumer, to LoginManager.onLoginSuccess.
 */
package com.liulishuo.kion.module.login.activity.password

import com.liulishuo.kion.data.server.login.LoginUserModel
import com.liulishuo.kion.util.session.LoginManager
import io.reactivex.functions.Consumer

class ResetLoginUserConsumer(private val consumer: ResetCheckRegisterConsumer) : Consumer<LoginUserModel> {
  override fun accept(model: LoginUserModel) {
    LoginManager.onLoginSuccess(consumer.activity, model)
  }
}
