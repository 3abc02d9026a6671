package com.liulishuo.kion.module.setting.activity

import com.liulishuo.kion.data.server.login.ProfileWrapper
import com.liulishuo.kion.network.service.LoginRepository
import io.reactivex.J
import io.reactivex.functions.Function

/**
 * Ignores the incoming profile and chains a fresh request from LoginRepository.getProfile().
 */
private object ProfileFetchFunction : Function<ProfileWrapper, J<ProfileWrapper>> {
    override fun apply(it: ProfileWrapper): J<ProfileWrapper> {
        return LoginRepository.getProfile()
    }
}
