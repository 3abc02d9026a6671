/*
 * Handles `QQLoginError` by sending `callback` a message built from the error's `uiError` details,
 * then rethrowing the original error.
 */
package com.liulishuo.russell

import com.liulishuo.russell.qq.QQLoginError

class QqLoginErrorHandler(
    private val holder: HandlerHolder,
    private val callback: (String) -> Unit
) : ExceptionHandler {
    override fun isDefinedAt(x: Any?): Boolean {
        return x is QQLoginError
    }

    override fun invoke(p1: Any?): Nothing {
        val p = holder.processor
        val x = p1 as QQLoginError
        // `uiError` may be null; the safe calls then print "null" for both fields instead of
        // failing.
        x.uiError.let {
            callback("qq login error ${it?.errorCode}: ${it?.ELc}")
        }
        throw x
    }
}
