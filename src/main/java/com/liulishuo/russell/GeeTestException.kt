/*
 * Two Geetest captcha failures: one with a message, one holding its cancel code.
 */
package com.liulishuo.russell

class GeeTestException(message: String?) : Exception(message)

class GeeTestCancelledException(val code: Int) : Exception("geetest cancelled: $code")
