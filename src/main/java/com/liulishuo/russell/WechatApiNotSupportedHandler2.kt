/*
 * Partial handler for WechatApiNotSupportedException: it logs a fixed error under the tag
 * provider's tag, then rethrows the same exception rather than recovering.
 */
package com.liulishuo.russell

import android.util.Log

import com.liulishuo.russell.wechat.WechatApiNotSupportedException

class WechatApiNotSupportedHandler2(
  private val holder: HandlerHolder,
  private val builder: LogTagProvider,
  private val logEnabled: Boolean
) : PartialFunction<Any?, Any?> {
  override fun invoke(from: Any?): Any? {
    val processor = holder.getProcessor()
    // This cast throws ClassCastException unless isDefinedAt was true for from.
    val case = from as WechatApiNotSupportedException
    Log.e(builder.tag, "wechat api is not supported")
    throw case
  }

  override fun isDefinedAt(x: Any?) = x is WechatApiNotSupportedException
}
