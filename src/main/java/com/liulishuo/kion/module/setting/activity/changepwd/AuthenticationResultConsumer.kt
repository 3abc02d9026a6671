/*
 * Handles a successful password change from the new-password screen. It shows a success toast,
 * stores the returned authentication in the user session, and then opens the settings screen.
 */
package com.liulishuo.kion.module.setting.activity.changepwd

import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.module.setting.activity.SettingActivity
import com.liulishuo.kion.util.session.UserSession
import com.liulishuo.russell.AuthenticationResult
import io.reactivex.functions.Consumer

class AuthenticationResultConsumer(private val activity: SettingNewPwdActivity) : Consumer<AuthenticationResult> {

    override fun accept(response: AuthenticationResult) {
        ToastUtils.showMessage("密码修改成功")
        // This runs before navigation, so the session already holds the new authentication when
        // SettingActivity is started.
        UserSession.updateAuthentication(response)
        SettingActivity.start(activity)
    }
}
