/*
 * Accepts only network RussellException, logs its code and msg on one line, then rethrows it
 * unchanged; call invoke only after isDefinedAt returns true.
 */
package com.liulishuo.russell

class RussellErrorHandler(private val holder: HandlerHolder,
                          private val logger: (String) -> Unit)
  : ExceptionHandler {
  override fun invoke(t: Any?): Any? {
    holder.processor
    val exp = t as com.liulishuo.russell.network.RussellException
    logger("russell error ${exp.code}: ${exp.msg}")
    throw exp
  }

  override fun isDefinedAt(t: Any?): Boolean {
    return t is com.liulishuo.russell.network.RussellException
  }
}
