/*
 * Matches only QQNotInstalledException, sends a fixed not-installed message to the callback, then
 * rethrows the same exception.
 */
package com.liulishuo.russell

import com.liulishuo.russell.qq.QQNotInstalledException

class QQNotInstalledHandler3(private val processorHolder: HandlerHolder,
                             private val callback: (String) -> Unit)
  : PartialFunction<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    processorHolder.getProcessor()
    val error = p1 as QQNotInstalledException
    callback("qq is not installed on your device.")
    // Throwing rather than returning leaves the failure propagating to the caller.
    throw error
  }

  override fun isDefinedAt(value: Any?): Boolean {
    return value is QQNotInstalledException
  }

}
