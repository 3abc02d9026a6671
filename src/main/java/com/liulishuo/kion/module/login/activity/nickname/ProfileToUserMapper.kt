package com.liulishuo.kion.module.login.activity.nickname

import com.liulishuo.kion.data.server.login.LoginUserModel
import com.liulishuo.kion.data.server.login.ProfileWrapper
import com.liulishuo.kion.network.service.LoginRepository
import io.reactivex.J
import io.reactivex.functions.Function

internal object ProfileToUserMapper : Function<ProfileWrapper, J<LoginUserModel>> {
    /**
     * The updated profile is ignored; after the update succeeds, the user is fetched again from
     * LoginRepository.
     */
    override fun apply(t: ProfileWrapper): J<LoginUserModel> {
        return LoginRepository.getLoginUserModel()
    }
}
