/*
 * Used as an RxJava map step: it writes the profile into UserSession as a side effect and returns
 * the same instance unchanged.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.login.ProfileWrapper
import com.liulishuo.kion.util.session.UserSession

internal object ProfileCacheFunction : io.reactivex.functions.Function<ProfileWrapper, ProfileWrapper> {

    override fun apply(profileWrapper: ProfileWrapper): ProfileWrapper {
        UserSession.updateProfile(profileWrapper)
        return profileWrapper
    }
}
