/*
 * Handles ProcessorException by logging each entry of its processors through onError. It then
 * passes the root cause to the holder's processor handler if that handler accepts it, or otherwise
 * logs the cause, and always rethrows the original exception.
 */
package com.liulishuo.russell

class ProcessorExceptionHandler(
    private val holder: HandlerHolder,
    private val onError: (String) -> Unit
) : ExceptionHandler {
    override fun invoke(p1: Any?): Nothing {
        val handler = holder.processor
        // isDefinedAt accepts only ProcessorException, so any other input would fail this cast.
        val e = p1 as ProcessorException
        e.processors.forEach {
            onError("Processor error at $it")
        }
        val cause = e.findRootCause()
        if (handler.isDefinedAt(cause)) {
            // whatever the nested handler throws is dropped; the processor exception is rethrown below
            try {
                handler(cause)
            } catch (ignored: Throwable) {
            }
        } else {
            onError("caused by $cause")
        }
        throw e
    }

    override fun isDefinedAt(p1: Any?) = p1 is ProcessorException
}
