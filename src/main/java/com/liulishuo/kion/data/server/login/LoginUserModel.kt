/*
 * Holds the logged-in user's session data. build creates it from an authentication value object
 * and a profile, and the update methods then overwrite the token, profile or phone fields in
 * place.
 */
package com.liulishuo.kion.data.server.login

import com.liulishuo.russell.AuthenticationResult

/**
 * 登录的系统用户信息
 */
fun AuthenticationResult.toVo() = AuthenticationResultVo(
    accessToken ?: "",
    refreshToken ?: "",
    expiresAtSec?.toLong() ?: 0,
    pwdExist ?: false,
    id ?: ""
)

data class LoginUserModel(
    var userId: String,
    var token: String,
    var refreshToken: String,
    var expiresInMillis: Long,
    var mobile: String?,
    var nick: String?,
    var examCityCode: String?,
    var kionUniqueId: String?,
    var klassCount: Int,
    var studentCode: StudentCode?,
    var showLearning: Boolean
) {
    fun updateAuthentication(vo: AuthenticationResultVo) {
        token = vo.accessToken
        refreshToken = vo.refreshToken
        expiresInMillis = vo.expiresInMillis
    }

    fun updateProfileWrapper(profileWrapper: ProfileWrapper) {
        // If profile is null, userId, nick, examCityCode and mobile keep their old values.
        // Otherwise nick and examCityCode are overwritten even with null, while a null userId or
        // mobile keeps the old value.
        profileWrapper.profile?.let { profile ->
            profile.userId?.let { userId = it }
            nick = profile.nick
            examCityCode = profile.examCityCode
            profile.mobile?.let { mobile = it }
        }
        kionUniqueId = profileWrapper.kionUniqueId
        klassCount = profileWrapper.klassCount
        studentCode = profileWrapper.studentCode
        showLearning = profileWrapper.showLearning
    }

    fun updateRussellUserInfo(vo: RussellUserInfoVo) {
        mobile = vo.phone
    }

    companion object {
        /**
         * The model starts with empty profile fields, a class count of zero and showLearning
         * false, and then updateProfileWrapper fills them from the wrapper.
         */
        fun build(resultVo: AuthenticationResultVo, profileWrapper: ProfileWrapper) =
            LoginUserModel(resultVo.id, resultVo.accessToken, resultVo.refreshToken, resultVo.expiresInMillis,
                null, null, null, null, 0, null, false).apply { updateProfileWrapper(profileWrapper) }
    }
}
