/*
 * Error fields of server answers, and the exception for them: code "E1" with msg "bad" reads
 * "russell error E1: bad".
 */
package com.liulishuo.russell.network

import androidx.annotation.Keep

/** Fields every auth answer may carry: a non-null [code] means the server refused. */
@Keep
open class BaseResponse {
    val code: String? = null
    val error: String? = null
}

/** A refusal by the auth server, with its [code] and message [msg]. */
class RussellException(val code: String, val msg: String?) : Exception("russell error $code: $msg")
