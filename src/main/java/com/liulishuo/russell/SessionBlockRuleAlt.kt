package com.liulishuo.russell

import kotlin.jvm.internal.Intrinsics

class SessionBlockRuleAlt(private val processorHolder: HandlerHolder,
                             private val block: ExceptionHandler.(Any?) -> Any?)
  : PartialFunction<Any?, Any?> {

  /**
   * Block runs with the holder's processor as receiver, and its return value becomes this call's
   * result.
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
