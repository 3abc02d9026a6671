/*
 * Education cloud account info. @Parcelize makes it Parcelable, so it can be passed in a Bundle.
 */
package com.liulishuo.kion.data.server.login.eduyun

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 教育云账号信息; userId is the bound kion user, empty while none is bound
 */
@Parcelize
data class EduyunOauthInfoResp(
    val eduyunId: String,
    val nickname: String?,
    val userId: String?,
    val phone: String
) : Parcelable {
    /**
     * Both null and an empty string count as not bound.
     */
    fun hasBindKion(): Boolean = !userId.isNullOrEmpty()
}
