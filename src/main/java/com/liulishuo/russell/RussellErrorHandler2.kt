/*
 * Handles `RussellException` by logging its `code` and `msg` under the provided tag. It then
 * rethrows the same exception, so the error is recorded but still reaches the caller.
 */
package com.liulishuo.russell

import android.util.Log
import com.liulishuo.russell.network.RussellException

class RussellErrorHandler2(
  private val holder: HandlerHolder,
  private val logTagProvider: LogTagProvider,
  private val logEnabled: Boolean
    ) : ExceptionHandler {

  override fun isDefinedAt(x: Any?): Boolean {
    return x is RussellException
  }

  override fun invoke(p1: Any?): Nothing {
    val p = holder.getProcessor()
    val x = p1 as RussellException
    Log.e(logTagProvider.tag, "russell error ${x.code}: ${x.msg}")
    throw x
  }
}
