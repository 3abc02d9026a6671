/*
 * Turns a fetched profile into the session's LoginUserModel by pairing it with the stored
 * authentication result through UserSession.createUser.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.login.LoginUserModel
import com.liulishuo.kion.data.server.login.ProfileWrapper
import com.liulishuo.kion.util.error.KionError
import com.liulishuo.kion.util.session.LoginManager
import com.liulishuo.kion.util.session.UserSession
import io.reactivex.functions.Function

object LoginUserModelMapper : Function<ProfileWrapper, LoginUserModel> {

    override fun apply(profileWrapper: ProfileWrapper): LoginUserModel {
        //创建LoginUserModel, 并且返回
        val authenticationResult = LoginManager.loadAuthenticationResult()
        val profile = profileWrapper.profile
        // Fails with KionError.LoginKion when no authentication result is stored, its token is
        // empty, or the profile or its userId is null or empty; a throw inside an Rx map becomes
        // the stream's error.
        if (authenticationResult == null || authenticationResult.accessToken.isEmpty() || profile?.userId.isNullOrEmpty()) {
            throw KionError.LoginKion
        }
        return UserSession.createUser(authenticationResult, profileWrapper)
    }
}
