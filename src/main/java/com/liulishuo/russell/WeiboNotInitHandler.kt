/*
 * Matches only the Weibo not-initialized exception, sends a fixed message to the callback, then
 * rethrows the same exception so the failure still propagates.
 */
package com.liulishuo.russell

import com.liulishuo.russell.weibo.WeiboNotInitializedException

internal class WeiboNotInitHandler(
    private val holder: HandlerHolder,
    private val callback: (String) -> Unit) : ExceptionHandler {
  override fun isDefinedAt(x: Any?): Boolean = x is WeiboNotInitializedException
  override fun invoke(x: Any?): Any? {
    val processor = holder.processor
    val e = x as WeiboNotInitializedException
    callback("weibo is not initialized")
    throw e
  }

}
