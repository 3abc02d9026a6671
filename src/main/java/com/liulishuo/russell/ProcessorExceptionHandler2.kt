/*
 * Handles a ProcessorException by logging each processor it lists and then its root cause, and it
 * always rethrows the original exception.
 */
package com.liulishuo.russell

class ProcessorExceptionHandler2(
    private val holder: ProcessorHolder<Any?, Any?>,
    private val logger: (String) -> Unit
) : PartialFunction<Any?, Any?>{

    override fun invoke(p1: Any?): Any? {
        val processor = holder.processor
        val e = p1 as ProcessorException
        e.processors.forEach {
            logger("Processor error at $it")
        }
        val cause = e.findRootCause()
        // When the holder's chain accepts the root cause, that handler does the logging; whatever
        // it throws is swallowed, so the original exception is still the one thrown.
        if (processor.isDefinedAt(cause)) {
            try {
                processor.invoke(cause)
            } catch (ignored: Throwable) {
                // the nested handler only logs and rethrows; the original exception is thrown below
            }
        } else {
            logger("caused by $cause")
        }
        throw e
    }

    override fun isDefinedAt(x: Any?): Boolean {
        return x is ProcessorException
    }
}
