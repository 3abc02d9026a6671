/*
 * Defined only for QQLoginError: sends a line with fields of its uiError, printed as null when
 * uiError is null, to messageCallback, then rethrows the error.
 */
package com.liulishuo.russell

import com.liulishuo.russell.qq.QQLoginError

class QQLoginErrorHandler3(val holder: ProcessorHolder<Any?, Any?>, val messageCallback: (String) -> Unit): PartialFunction<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        holder.getProcessor()
        val e = p1 as QQLoginError
        messageCallback("qq login error ${e.uiError?.errorCode}: ${e.uiError?.ELc}")
        throw e
    }

    override fun isDefinedAt(x: Any?): Boolean = x is QQLoginError
}
