/*
 * Used in flatMap to drop the profile-update response and continue with a fresh login user model
 * fetch, so success requires both requests.
 */
package com.liulishuo.kion.module.login.activity.nickname

import com.liulishuo.kion.data.server.login.LoginUserModel
import com.liulishuo.kion.data.server.login.ProfileWrapper
import com.liulishuo.kion.network.service.LoginRepository
import io.reactivex.Single
import io.reactivex.functions.Function

internal object ProfileToUserMapper : Function<ProfileWrapper, Single<LoginUserModel>> {
    override fun apply(t: ProfileWrapper): Single<LoginUserModel> {
        return LoginRepository.getLoginUserModel()
    }
}
