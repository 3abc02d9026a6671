/*
 * Logs a RussellException's code and msg and rethrows the same exception; isDefinedAt accepts only
 * RussellException, which the cast in invoke relies on.
 */
package com.liulishuo.russell

import com.liulishuo.russell.network.RussellException

class RussellErrorHandler4(
    private val holder: ProcessorHolder<Any?, Any?>,
    private val logger: (String) -> Unit
) : PartialFunction<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        holder.processor
        val e = p1 as RussellException
        logger("russell error ${e.code}: ${e.msg}")
        throw e
    }

    override fun isDefinedAt(x: Any?): Boolean {
        return x is RussellException
    }
}
