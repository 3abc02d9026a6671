/*
 * Partial handler for TencentApiIsNotReadyException: it reports a fixed message through onError,
 * then rethrows, so callers still see the original failure.
 */
package com.liulishuo.russell

import com.liulishuo.russell.qq.TencentApiIsNotReadyException

class TencentApiNotReadyHandler(
  private val holder: HandlerHolder,
  private val onError: (String) -> Unit
) : PartialFunction<Any?, Any?> {
  override fun invoke(from: Any?): Any? {
    val processor = holder.processor
    val case = from as TencentApiIsNotReadyException
    onError("tencent api is not ready")
    throw case
  }

  override fun isDefinedAt(x: Any?) = x is TencentApiIsNotReadyException
}
