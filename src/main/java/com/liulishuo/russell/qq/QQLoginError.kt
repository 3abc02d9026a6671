/*
 * Exception that wraps a QQ UI error; a null error puts "null" into each message field.
 */
package com.liulishuo.russell.qq

import com.tencent.tauth.UiError

data class QQLoginError(val uiError: UiError?) : Exception(
    "QQ login error: ${uiError?.errorCode}: ${uiError?.ELc}\n${uiError?.FLc}",
)
