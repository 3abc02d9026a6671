/*
 * Logs each processor on a ProcessorException, hands the root cause to holder.processor if it
 * accepts it, else logs the cause, then rethrows the original.
 */
package com.liulishuo.russell

class ProcessorErrorLogger(private val holder: HandlerHolder, private val logger: (String) -> Unit)
  : ExceptionHandler {

  override fun invoke(t: Any?): Any? {
    val handler = holder.processor
    val exp = t as ProcessorException
    exp.processors.forEach { processor: Any -> logger("Processor error at $processor") }
    val cause = exp.findRootCause()
    if (handler.isDefinedAt(cause)) {
      // runCatching discards whatever the nested handler throws, so the original exception is the
      // one that escapes.
      runCatching {
        handler.invoke(cause)
      }
    } else {
      logger("caused by $cause")
    }
    throw exp
  }

  override fun isDefinedAt(t: Any?): Boolean {
    return t is ProcessorException
  }
}
