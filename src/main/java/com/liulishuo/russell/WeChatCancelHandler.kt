/*
 * Handles WXAuthCancelledException by logging "wechat auth cancelled" with its msg at error level
 * under the provider's tag, then rethrowing it so the cancellation still reaches the caller.
 */
package com.liulishuo.russell

import android.util.Log
import com.liulishuo.russell.wechat.WXAuthCancelledException

/**
 * 默认的微信登录取消处理。
 */
internal class WeChatCancelHandler(
  private val holder: HandlerHolder,
  private val tagProvider: LogTagProvider,
  private val cancelOnError: Boolean
) : ExceptionHandler {
  override fun isDefinedAt(error: Any?): Boolean = error is WXAuthCancelledException

  override fun invoke(error: Any?): Any {
    holder.getProcessor()
    error as WXAuthCancelledException
    val message = "wechat auth cancelled: ${error.msg}"
    Log.e(tagProvider.tag, message)
    throw error
  }
}
