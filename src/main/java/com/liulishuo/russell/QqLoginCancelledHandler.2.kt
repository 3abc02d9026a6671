/*
 * Handles `QQLoginCancelledException` by reporting a fixed cancellation message through
 * `callback`. It then rethrows the same exception, so the caller still sees the failure.
 */
package com.liulishuo.russell

import com.liulishuo.russell.qq.QQLoginCancelledException

class QqLoginCancelledHandler(
    private val holder: HandlerHolder,
    private val callback: (String) -> Unit
) : ExceptionHandler {
    override fun isDefinedAt(x: Any?): Boolean {
        return x is QQLoginCancelledException
    }

    override fun invoke(p1: Any?): Nothing {
        val p = holder.processor
        val x = p1 as QQLoginCancelledException
        callback("qq login is cancelled")
        throw x
    }
}
