/*
 * Exception carrying a Geetest response, with a fixed message and value-based equality.
 */
package com.liulishuo.russell

data class GeetestNotSupportedException(val value: RequestVerificationCode.Response.Geetest) : Exception("geetest is not supported")
