/*
 * Reports a QQ malformed-response exception, including the raw response text, to a string
 * callback, then rethrows the same exception so the failure still propagates.
 */
package com.liulishuo.russell

import com.liulishuo.russell.qq.QQMalformedResponseException

internal class QqMalformedHandler(
  private val holder: HandlerHolder,
  private val callback: (String) -> Unit) : ExceptionHandler {
  override fun isDefinedAt(x: Any?): Boolean = x is QQMalformedResponseException
  override fun invoke(x: Any?): Any? {
    val processor = holder.processor
    val e = x as QQMalformedResponseException
    callback("qq returned unrecognizable response: ${e.resp}")
    throw e
  }

}
