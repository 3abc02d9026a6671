/*
 * Logs a GeeTestException's message and rethrows the same exception; isDefinedAt accepts only that
 * type, so the cast holds when it is checked first.
 */
package com.liulishuo.russell

class GeeTestErrorHandler4(
    private val holder: ProcessorHolder<Any?, Any?>,
    private val logger: (String) -> Unit
) : PartialFunction<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        holder.processor
        val e = p1 as GeeTestException
        logger("geetest exception: ${e.message}")
        throw e
    }

    override fun isDefinedAt(x: Any?): Boolean {
        return x is GeeTestException
    }
}
