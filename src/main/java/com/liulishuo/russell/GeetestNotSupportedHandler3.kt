/*
 * Handles GeetestNotSupportedException by sending the user a fixed hint to use SmsWithGeetest
 * instead, then rethrowing the exception, so the caller still sees the failure.
 */
package com.liulishuo.russell

/**
 * 默认的 GeeTest 不支持的错误
 *
 * @param errorCallback 可以设置回调函数，当发生错误时给用户提示
 */
internal class GeetestNotSupportedHandler3(
  private val holder: HandlerHolder,
  private val errorCallback: (String) -> Unit
) : ExceptionHandler {
  override fun isDefinedAt(error: Any?): Boolean = error is GeetestNotSupportedException

  override fun invoke(error: Any?): Any {
    holder.processor
    error as GeetestNotSupportedException
    errorCallback("geetest is not enabled on your device, please use SmsWithGeetest instead")
    throw error
  }
}
