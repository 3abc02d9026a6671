/*
 * Stores each fetched profile in UserSession, then passes the same wrapper downstream, so the
 * session already holds it before any later stage runs.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.login.ProfileWrapper
import com.liulishuo.kion.util.session.UserSession
import io.reactivex.functions.Function

object ProfileCacheMapper : Function<ProfileWrapper, ProfileWrapper> {

    override fun apply(profileWrapper: ProfileWrapper): ProfileWrapper {
        //缓存Profile
        UserSession.updateProfile(profileWrapper)
        return profileWrapper
    }
}
