/*
 * Exception that keeps the SDK error message and puts its code and text in the message.
 */
package com.liulishuo.russell.weibo

import com.sina.weibo.sdk.auth.WbConnectErrorMessage

class WbConnectError(val msg: WbConnectErrorMessage) : Exception("Weibo connect error: ${msg.errorCode} ${msg.errorMessage}")
