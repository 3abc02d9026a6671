/*
 * Failures of WeChat login. The auth errors keep their code and message, and a null message prints
 * as "null".
 */
package com.liulishuo.russell.wechat

class WechatNotInstalledException : Exception("wechat is not installed")

class WechatApiNotSupportedException : Exception("wechat api is not supported")

class WXAuthException(val code: Int, val msg: String?) : Exception("wechat auth error $code: $msg")

class WXAuthCancelledException(val msg: String?) : Exception("wechat auth cancelled: $msg")
