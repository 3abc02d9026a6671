/*
 * Runs when the reset-password code check succeeds: it clears the code input, saves the mobile
 * through LoginManager, and opens ResetLoginPasswordActivity with the returned value and the
 * mobile.
 */
package com.liulishuo.kion.module.login.activity.smscode

import com.liulishuo.kion.module.login.activity.password.ResetLoginPasswordActivity
import com.liulishuo.kion.util.session.LoginManager
import com.liulishuo.russell.ResetWithoutPassword
import io.reactivex.functions.Consumer

// 验证码校验通过，进入重置密码页
internal class ResetPasswordResultConsumer(private val activity: VerifySmsCodeWithResetPwdActivity) : Consumer<ResetWithoutPassword> {
    override fun accept(password: ResetWithoutPassword) {
        activity.codeInputView().setText("")

        LoginManager.saveLoginMobile(activity.mobile)

        // This verify activity is not finished here, so it remains underneath the new screen.
        ResetLoginPasswordActivity.launch(activity, password, activity.mobile)
    }
}
