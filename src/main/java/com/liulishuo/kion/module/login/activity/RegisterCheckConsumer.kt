/*
 * Acts on the registration check: unregistered users go to nickname input, while registered ones
 * fetch the login user model and complete login with it.
 */
package com.liulishuo.kion.module.login.activity

import com.liulishuo.kion.data.server.login.CheckKionRegisterVo
import com.liulishuo.kion.module.login.activity.nickname.NicknameInputActivity
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.kion.util.session.LoginManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class RegisterCheckConsumer(private val activity: LoginActivity) : Consumer<CheckKionRegisterVo> {

    override fun accept(t: CheckKionRegisterVo) {
        if (!t.isKionUser) {
            // 新用户, 先填写昵称
            NicknameInputActivity.launch(activity)
        } else {
            // 老用户, 直接登录
            activity.compositeDisposable
                .add(
                    LoginRepository.getLoginUserModel()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // observeOn moves this onto the main thread, so onLoginSuccess gets
                            // the activity and model there.
                            LoginManager.onLoginSuccess(activity, it)
                        }
                )
        }
    }
}
