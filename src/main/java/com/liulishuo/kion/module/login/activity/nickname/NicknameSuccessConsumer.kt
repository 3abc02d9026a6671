/*
 * Opens the class-code join screen with 0 as its second argument, then finishes the nickname
 * activity so it leaves the back stack.
 */
package com.liulishuo.kion.module.login.activity.nickname

import com.liulishuo.kion.data.server.login.LoginUserModel
import com.liulishuo.kion.module.login.activity.JoinKlassCodeActivity
import io.reactivex.functions.Consumer

internal class NicknameSuccessConsumer(
    private val activity: NicknameInputActivity
) : Consumer<LoginUserModel> {
    override fun accept(t: LoginUserModel) {
        JoinKlassCodeActivity.start(activity, 0)
        activity.finish()
    }
}
