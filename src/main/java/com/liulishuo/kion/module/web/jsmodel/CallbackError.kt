/*
 * Serializable error code and message; the secondary constructor falls back to "Unknown error"
 * when the throwable or its message is null.
 */
package com.liulishuo.kion.module.web.jsmodel

import java.io.Serializable

data class CallbackError(val code: Int, val message: String) : Serializable {
    constructor(errorCode: CallbackErrorCode, error: Throwable?) :
            this(errorCode.code, error?.message ?: "Unknown error")
}
