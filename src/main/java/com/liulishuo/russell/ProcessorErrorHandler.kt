/*
 * Handles `ProcessorException`. It logs each processor recorded on the exception and finds the
 * root cause. If the holder's processor accepts that cause, the cause is passed to it; otherwise
 * the cause is logged. The original exception is then rethrown.
 */
package com.liulishuo.russell

import android.util.Log

class ProcessorErrorHandler(
    private val holder: HandlerHolder,
    private val logTagProvider: LogTagProvider,
    private val logEnabled: Boolean
) : ExceptionHandler {

    override fun isDefinedAt(x: Any?): Boolean {
        return x is ProcessorException
    }

    override fun invoke(p1: Any?): Nothing {
        val p = holder.getProcessor()
        val x = p1 as ProcessorException
        // One log line per recorded processor, so an empty list logs nothing at this step.
        x.processors.forEach {
            Log.e(logTagProvider.tag, "Processor error at $it")
        }
        val cause = x.findRootCause()
        // The cause is offered to the delegate only if the delegate claims it, which avoids
        // invoking a handler for an unsupported type.
        if (p.isDefinedAt(cause)) {
            try {
                p(cause)
            } catch (ignored: Throwable) {
                // the handler's own exception is dropped; the original one is rethrown below
            }
        } else {
            Log.e(logTagProvider.tag, "caused by $cause")
        }
        throw x
    }
}
