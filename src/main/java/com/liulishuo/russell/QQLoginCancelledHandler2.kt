/*
 * Handles QQLoginCancelledException by logging the cancellation as an error under logTagProvider's
 * tag. It then rethrows the same exception, so the failure still reaches the caller.
 */
package com.liulishuo.russell

import android.util.Log
import com.liulishuo.russell.qq.QQLoginCancelledException

class QQLoginCancelledHandler2(
    private val holder: HandlerHolder,
    private val logTagProvider: LogTagProvider,
    private val debug: Boolean) :
    ExceptionHandler {
    override fun invoke(p1: Any?): Nothing {
        holder.getProcessor()
        val e = p1 as QQLoginCancelledException
        Log.e(logTagProvider.tag, "qq login is cancelled")
        throw e
    }

    override fun isDefinedAt(p1: Any?) = p1 is QQLoginCancelledException
}
