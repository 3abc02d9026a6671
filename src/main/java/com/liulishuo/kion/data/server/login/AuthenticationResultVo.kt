/*
 * Login tokens and their expiry time, converted to and from JSON with Gson.
 */
package com.liulishuo.kion.data.server.login

import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * 登录认证结果, kept as JSON by LoginManager
 */
data class AuthenticationResultVo(
    val accessToken: String,
    val refreshToken: String,
    val expiresAtSec: Long,
    val pwdExist: Boolean,
    val id: String
) {
    /**
     * The value of expiresAtSec in milliseconds; for example, 1700 becomes 1700000.
     */
    val expiresInMillis: Long
        get() = expiresAtSec * 1000

    /**
     * Only fields are written, so expiresInMillis, which has no backing field, does not appear in
     * the JSON.
     */
    fun toJson(): String = Gson().toJson(this)

    companion object {
        /** Null for a string that is not such JSON */
        fun fromJson(json: String): AuthenticationResultVo? = try {
            // JsonSyntaxException extends JsonParseException, so malformed text also returns null.
            Gson().fromJson(json, AuthenticationResultVo::class.java)
        } catch (e: JsonParseException) {
            null
        }
    }
}
