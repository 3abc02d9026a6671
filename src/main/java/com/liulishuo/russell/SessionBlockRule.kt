package com.liulishuo.russell

import kotlin.jvm.internal.Intrinsics

class SessionBlockRule(private val processorHolder: HandlerHolder,
                       private val block: ExceptionHandler.(Any?) -> Any?)
  : PartialFunction<Any?, Any?> {

  /**
   * Runs block with the holder's processor as receiver and the matched value as argument.
   */
  override fun invoke(p1: Any?): Any? {
    return block(processorHolder.getProcessor(), p1)
  }

  override fun isDefinedAt(value: Any?): Boolean {
    // Stands for a reified type check that only works once inlined.
    Intrinsics.reifiedOperationMarker(3, "T")
    throw NullPointerException()
  }

}
