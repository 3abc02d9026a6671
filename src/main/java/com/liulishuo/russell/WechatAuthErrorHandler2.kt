/*
 * Partial handler for WXAuthException: it logs a message with the exception's code and msg under
 * the tag provider's tag, then rethrows the exception.
 */
package com.liulishuo.russell

import android.util.Log

import com.liulishuo.russell.wechat.WXAuthException

class WechatAuthErrorHandler2(
  private val holder: HandlerHolder,
  private val builder: LogTagProvider,
  private val logEnabled: Boolean
) : PartialFunction<Any?, Any?> {

  override fun invoke(from: Any?): Any? {
    val processor = holder.getProcessor()
    // Callers must check isDefinedAt first, or this cast throws.
    val case = from as WXAuthException
    val error = "wechat auth error ${case.code}: ${case.msg}"
    Log.e(builder.tag, error)
    throw case
  }

  override fun isDefinedAt(x: Any?) = x is WXAuthException
}
