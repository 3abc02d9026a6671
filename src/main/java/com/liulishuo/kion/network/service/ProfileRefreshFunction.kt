/*
 * Ignores the profile it receives and returns a new getProfile request, so a flatMap emits the
 * server's current profile instead.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.login.ProfileWrapper
import io.reactivex.Single

internal object ProfileRefreshFunction : io.reactivex.functions.Function<ProfileWrapper, Single<ProfileWrapper>> {
    override fun apply(it: ProfileWrapper): Single<ProfileWrapper> {
        return LoginRepository.getProfile()
    }
}
