/*
 * Handles QQLoginError by logging its uiError code and ELc at error level under the provider's
 * tag, then rethrowing the error unchanged.
 */
package com.liulishuo.russell

import android.util.Log
import com.liulishuo.russell.qq.QQLoginError

/**
 * QQ 登录错误。
 */
internal class QQLoginErrorHandler(
  private val holder: HandlerHolder,
  private val tagProvider: LogTagProvider,
  private val cancelOnError: Boolean
) : ExceptionHandler {
  override fun isDefinedAt(error: Any?): Boolean = error is QQLoginError

  override fun invoke(error: Any?): Any {
    holder.getProcessor()
    error as QQLoginError
    // A null uiError prints both parts as "null", giving "qq login error null: null".
    val message = "qq login error ${(error.uiError)?.errorCode}: ${error.uiError?.ELc}"
    Log.e(tagProvider.tag, message)
    throw error
  }
}
