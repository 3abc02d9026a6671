/*
 * Parses a server error body with Gson into an optional numeric code and two optional message
 * fields. Fields missing from the JSON stay null, so callers must handle each field being absent.
 */
package com.liulishuo.kion.util.error

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The error body the server sends with an HTTP error: a business code and its message.
 */
class HttpExceptionResponseVo(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("errorMsg") val errorMsg: String? = null
) {
    companion object {
        /**
         * Null when the body is missing or is not such JSON.
         */
        fun fromJson(json: String?): HttpExceptionResponseVo? = try {
            Gson().fromJson(json, HttpExceptionResponseVo::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
