package com.liulishuo.kion.util.thanos.event.base

import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.base.ContextHelper
import com.liulishuo.kion.base.utils.date.DateStyle
import com.liulishuo.kion.base.utils.date.DateUtils
import com.liulishuo.kion.util.session.UserSession
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import java.io.Serializable
import java.util.Date

/**
 * Every field below is read once, when the event is constructed, so a later login or logout does
 * not change an event already built.
 */
@Keep
abstract class BaseThanosEvent(
    @SerializedName("eventName")
    open var eventName: ThanosEventEnum
) : Serializable {

    /**
     * Wall-clock time at construction, kept as a formatted string.
     */
    @SerializedName("Date")
    val date: String? = DateUtils.formatWithStyle(Date(), DateStyle.YYYY_MM_DD_HH_MM_SS_CN)

    /**
     * UA 信息
     */
    @SerializedName("userAgent")
    val userAgent: String = ContextHelper.getUserAgent(KionApplicationContext.application)

    /**
     * 用户ID
     */
    @SerializedName("userId")
    val userId = UserSession.user?.userId

    /**
     * 版本号
     */
    @SerializedName("versionName")
    val versionName: String? = ContextHelper.getVersionName(KionApplicationContext.application)

    /**
     * 昵称
     */
    @SerializedName("nickname")
    val nickname = UserSession.user?.nick

    /**
     * 手机号
     */
    @SerializedName("mobile")
    val mobile = UserSession.mobile

    /**
     * Kion UniqueId
     */
    @SerializedName("kionUniqueId")
    val kionUniqueId = UserSession.kionUniqueId

    fun toJson(): String? {
        val json: String? = GsonBuilder().disableHtmlEscaping().create().toJson(this)
        // the replaced string is not used; the JSON is returned as Gson wrote it
        json?.replace("\\\\", "\\")
        return json
    }
}
