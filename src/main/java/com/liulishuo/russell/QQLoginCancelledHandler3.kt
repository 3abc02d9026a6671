/*
 * Reports a cancelled QQ login through the callback, then rethrows the exception so it keeps
 * propagating.
 */
package com.liulishuo.russell

import com.liulishuo.russell.qq.QQLoginCancelledException

class QQLoginCancelledHandler3(private val processorHolder: HandlerHolder,
                               private val callback: (String) -> Unit)
  : PartialFunction<Any?, Any?> {

  override fun invoke(p1: Any?): Any? {
    processorHolder.getProcessor()
    // Assumes isDefinedAt returned true first; any other input fails this cast.
    val error = p1 as QQLoginCancelledException
    callback("qq login is cancelled")
    throw error
  }

  override fun isDefinedAt(value: Any?): Boolean {
    return value is QQLoginCancelledException
  }

}
