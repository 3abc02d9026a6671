/*
 * Handles the end of the login chain. It saves the mobile first, then uses the authentication
 * result and register check to pick the next screen: password setup, nickname input, or fetching
 * the user model for a user who is already registered.
 */
package com.liulishuo.kion.module.login.activity.smscode

import com.liulishuo.kion.data.server.login.CheckKionRegisterVo
import com.liulishuo.kion.module.login.activity.nickname.NicknameInputActivity
import com.liulishuo.kion.module.login.activity.password.SettingLoginPasswordActivity
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.kion.util.session.LoginManager
import com.liulishuo.russell.AuthenticationResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

// 登陆结果回调
internal class LoginResultConsumer(val activity: VerifySmsCodeWithLoginActivity)
    : Consumer<Pair<AuthenticationResult, CheckKionRegisterVo>> {

    override fun accept(pair: Pair<AuthenticationResult, CheckKionRegisterVo>) {
        LoginManager.saveLoginMobile(activity.respondSMSWithoutCode.mobile)

        val (result: AuthenticationResult, vo: CheckKionRegisterVo) = pair

        // A null pwdExist counts as no password, so an unknown state also goes to password setup,
        // and this branch reports no login result.
        if (result.pwdExist == null || result.pwdExist == false) {
            SettingLoginPasswordActivity.launch(activity)

            activity.finish()
        } else {
            if (!vo.isKionUser) {
                NicknameInputActivity.launch(activity)

                activity.reportLoginResult("1", "0")

                activity.finish()
            } else {
                activity.reportLoginResult("1", "1")

                // The fetch is added to the activity's compositeDisposable; LoginSuccessConsumer
                // finishes the activity afterwards, not this branch.
                activity.compositeDisposable.add(LoginRepository.getLoginUserModel()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(LoginSuccessConsumer(this))
                )
            }
        }
    }
}
