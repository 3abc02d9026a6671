/*
 * Reports a WeChat auth failure through the callback, including the exception's code and msg, then
 * rethrows it.
 */
package com.liulishuo.russell

import com.liulishuo.russell.wechat.WXAuthException

class WXAuthErrorHandler(private val processorHolder: HandlerHolder,
                         private val callback: (String) -> Unit)
  : PartialFunction<Any?, Any?> {

  override fun invoke(p1: Any?): Any? {
    processorHolder.getProcessor()
    // Precondition: isDefinedAt matched; other values fail this cast.
    val error = p1 as WXAuthException
    callback("wechat auth error ${error.code}: ${error.msg}")
    throw error
  }

  override fun isDefinedAt(value: Any?): Boolean {
    return value is WXAuthException
  }

}
