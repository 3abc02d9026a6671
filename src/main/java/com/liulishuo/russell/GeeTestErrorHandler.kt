/*
 * Handles only GeeTestException: logs its message, then rethrows the same exception, so handling
 * never recovers; isDefinedAt guards the cast.
 */
package com.liulishuo.russell

class GeeTestErrorHandler(private val holder: HandlerHolder,
                          private val logger: (String) -> Unit)
  : ExceptionHandler {

  override fun invoke(t: Any?): Any? {
    holder.processor
    val exp = t as GeeTestException
    logger("geetest exception: ${exp.message}")
    throw exp
  }

  override fun isDefinedAt(t: Any?): Boolean {
    return t is GeeTestException
  }
}
