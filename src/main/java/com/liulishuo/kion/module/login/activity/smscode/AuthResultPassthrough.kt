/*
 * An RxJava mapping step that saves each authentication result through LoginManager as a side
 * effect and returns the same object unchanged.
 */
package com.liulishuo.kion.module.login.activity.smscode

import com.liulishuo.kion.util.session.LoginManager
import com.liulishuo.russell.AuthenticationResult
import io.reactivex.functions.Function

// 更新登陆结果
internal object AuthResultPassthrough : Function<AuthenticationResult, AuthenticationResult> {
    override fun apply(it: AuthenticationResult): AuthenticationResult {
        LoginManager.saveAuthenticationResult(it)
        return it
    }

}
