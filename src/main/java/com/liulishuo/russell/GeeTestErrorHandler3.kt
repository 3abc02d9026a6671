/*
 * Handles GeeTestException: reports its message through errorCallback, prefixed with "geetest
 * exception: ", then rethrows the same exception so the failure still propagates.
 */
package com.liulishuo.russell

/**
 * GeeTest 接口错误
 *
 * @param errorCallback 可以设置回调函数，当发生错误时给用户提示
 */
internal class GeeTestErrorHandler3(private val holder: HandlerHolder, private val errorCallback: (String) -> Unit) :
  ExceptionHandler {
  override fun isDefinedAt(error: Any?): Boolean = error is GeeTestException

  override fun invoke(error: Any?): Any {
    holder.processor
    error as GeeTestException
    errorCallback("geetest exception: ${error.message}")
    throw error
  }
}
