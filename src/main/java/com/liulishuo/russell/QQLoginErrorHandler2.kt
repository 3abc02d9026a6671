/*
 * Partial handler for QQLoginError: it sends a text description to the callback, then rethrows the
 * same error.
 */
package com.liulishuo.russell

import com.liulishuo.russell.qq.QQLoginError

class QQLoginErrorHandler2(
                        private val holder: HandlerHolder,
                        private val callback: (String) -> Unit)
    : PartialFunction<Any?, Unit> {
    override fun isDefinedAt(`in`: Any?) = `in` is QQLoginError
    override fun invoke(`in`: Any?) {
        holder.processor
        // Safe only after isDefinedAt returned true; any other input fails this cast with
        // ClassCastException.
        val e = `in` as QQLoginError
        // Null-safe calls: when uiError is null, the message reads "qq login error null: null".
        callback("qq login error ${e.uiError?.errorCode}: ${e.uiError?.ELc}")
        throw e
    }
}
