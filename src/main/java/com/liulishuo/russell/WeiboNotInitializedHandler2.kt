/*
 * Partial handler for WeiboNotInitializedException: it reports a fixed message through onError,
 * then rethrows the same exception, so nothing is recovered.
 */
package com.liulishuo.russell

import com.liulishuo.russell.weibo.WeiboNotInitializedException

class WeiboNotInitializedHandler2(
  private val holder: HandlerHolder,
  private val onError: (String) -> Unit
) : PartialFunction<Any?, Any?> {
  override fun isDefinedAt(x: Any?) = x is WeiboNotInitializedException
  override fun invoke(from: Any?): Any? {
    val processor = holder.processor
    val case = from as WeiboNotInitializedException
    onError("weibo is not initialized")
    throw case
  }
}
