/*
 * Turns a WechatApiNotSupportedException into a fixed callback message and rethrows it; other
 * values fall outside this handler.
 */
package com.liulishuo.russell

import com.liulishuo.russell.wechat.WechatApiNotSupportedException

class WechatApiNotSupportedHandler3(private val processorHolder: HandlerHolder,
                                    private val callback: (String) -> Unit)
  : PartialFunction<Any?, Any?> {

  override fun invoke(p1: Any?): Any? {
    processorHolder.getProcessor()
    val error = p1 as WechatApiNotSupportedException
    callback("wechat api is not supported")
    // Rethrown so the caller still sees the failure.
    throw error
  }

  override fun isDefinedAt(value: Any?): Boolean {
    return value is WechatApiNotSupportedException
  }

}
