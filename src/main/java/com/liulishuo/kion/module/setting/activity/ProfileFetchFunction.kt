/*
 * Maps any ProfileWrapper to a new Single from LoginRepository.getProfile(), ignoring the input,
 * so a chain can fetch the profile again.
 */
package com.liulishuo.kion.module.setting.activity

import com.liulishuo.kion.data.server.login.ProfileWrapper
import com.liulishuo.kion.network.service.LoginRepository
import io.reactivex.Single
import io.reactivex.functions.Function

internal object ProfileFetchFunction : Function<ProfileWrapper, Single<ProfileWrapper>> {
    override fun apply(it: ProfileWrapper): Single<ProfileWrapper> {
        return LoginRepository.getProfile()
    }
}
