/*
 * Wraps a server response's code, payload and message; the payload is private, so callers reach it
 * only through getData, which throws a KionError carrying the server message for non-success
 * codes.
 */
package com.liulishuo.kion.data.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.util.error.KionError
import java.io.Serializable

@Keep
data class BaseResp<T>(
        @SerializedName("code")
        val code: Int,

        @SerializedName("data")
        private val data: T,

        @SerializedName("msg")
        val msg: String
) : Serializable {
    // Returns the payload on success, otherwise throws the error matching the response code
    fun getData(): T = when (BaseRespCodeEnum.getBaseRespCodeEnum(code)) {
        BaseRespCodeEnum.Succeed -> data
        // Every code other than success throws, so the payload is never handed out together with
        // an error.
        BaseRespCodeEnum.Failure -> throw KionError.ApiError.NormalError(msg)
        BaseRespCodeEnum.EduyunTicketInvalid -> throw KionError.ApiError.EduyunTicketInvalid(msg)
        BaseRespCodeEnum.EduyunUserHasBind -> throw KionError.ApiError.EduyunUserHasBind(msg)
    }
}
