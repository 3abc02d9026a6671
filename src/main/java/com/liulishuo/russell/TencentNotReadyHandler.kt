/*
 * Matches only the Tencent API not-ready exception, sends a fixed message to the callback, then
 * rethrows the same exception so the failure still propagates.
 */
package com.liulishuo.russell

import com.liulishuo.russell.qq.TencentApiIsNotReadyException

internal class TencentNotReadyHandler(
  private val holder: HandlerHolder,
  private val callback: (String) -> Unit) : ExceptionHandler {
  override fun isDefinedAt(x: Any?): Boolean = x is TencentApiIsNotReadyException
  override fun invoke(x: Any?): Any? {
    val processor = holder.processor
    val e = x as TencentApiIsNotReadyException
    callback("tencent api is not ready")
    throw e
  }

}
