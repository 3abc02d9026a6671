/*
 * Reports a missing WeChat install through the callback with a fixed message, then rethrows the
 * exception unchanged.
 */
package com.liulishuo.russell

import com.liulishuo.russell.wechat.WechatNotInstalledException

class WechatNotInstalledHandler3(private val processorHolder: HandlerHolder,
                                 private val callback: (String) -> Unit)
  : PartialFunction<Any?, Any?> {

  override fun invoke(p1: Any?): Any? {
    processorHolder.getProcessor()
    // Only valid after isDefinedAt returned true; otherwise this cast throws ClassCastException.
    val error = p1 as WechatNotInstalledException
    callback("wechat is not installed on your device.")
    throw error
  }

  override fun isDefinedAt(value: Any?): Boolean {
    return value is WechatNotInstalledException
  }

}
