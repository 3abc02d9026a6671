/*
 * Base for elasticsearch log events: every field is filled when an instance is built, stamping
 * time, app and current user data. toJson then serializes the whole object, subclass fields
 * included, with keys taken from the SerializedName annotations.
 */
package com.liulishuo.kion.data.local.kibana.base

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.base.ContextHelper
import com.liulishuo.kion.base.utils.date.DateStyle
import com.liulishuo.kion.base.utils.date.DateUtils
import com.liulishuo.kion.util.session.UserSession
import java.io.Serializable
import java.util.Date

/**
 * kion-elasticsearch日志实体基类
 */
abstract class BaseKibanaEventData(name: String) : Serializable {
    @SerializedName("name")
    open var name: String = name

    /**
     * Captured once at construction, so it records when the event object was made, not when it is
     * serialized.
     */
    @SerializedName("Date")
    val date: String? =
            DateUtils.formatWithStyle(Date(), DateStyle.YYYY_MM_DD_HH_MM_SS_CN)


    @SerializedName("userAgent")
    val userAgent: String = ContextHelper.getUserAgent(KionApplicationContext.application)

    /**
     * Null when no user is logged in, and Gson then leaves the key out by default.
     */
    @SerializedName("userId")
    val userId = UserSession.getUser()?.userId

    @SerializedName("versionName")
    val versionName: String? = ContextHelper.getVersionName(KionApplicationContext.application)

    @SerializedName("nickname")
    val nickname = UserSession.getUser()?.nick

    @SerializedName("mobile")
    val mobile = UserSession.getMaskedMobile()

    /**
     * 成员对象转化json
     */
    fun toJson(): String? {
        val gson = GsonBuilder().disableHtmlEscaping().create()
        val json = gson.toJson(this)
        // the replaced string is not used; the JSON is returned as Gson wrote it
        json?.replace("\\\\", "\\")
        return json
    }
}
