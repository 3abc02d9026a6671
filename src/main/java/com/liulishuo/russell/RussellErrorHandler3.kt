/*
 * Partial handler for RussellException: it sends a message built from the exception's code and msg
 * to onError, then rethrows the same exception.
 */
package com.liulishuo.russell

import com.liulishuo.russell.network.RussellException

class RussellErrorHandler3(
  private val holder: HandlerHolder,
  private val onError: (String) -> Unit
) : PartialFunction<Any?, Any?> {

  override fun invoke(from: Any?): Any? {
    val processor = holder.processor
    // Callers must check isDefinedAt first, or this cast throws.
    val case = from as RussellException
    onError("russell error ${case.code}: ${case.msg}")
    throw case
  }

  override fun isDefinedAt(x: Any?) = x is RussellException
}
