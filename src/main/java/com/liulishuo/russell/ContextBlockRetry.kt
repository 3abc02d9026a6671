package com.liulishuo.russell

class ContextBlockRetry(private val holder: HandlerHolder,
                        private val block: ExceptionHandler.(t: Any?) -> Any?): ExceptionHandler {
  /**
   * Runs block with holder.processor as the receiver, so inside block `this` is that handler.
   */
  override fun invoke(t: Any?): Any? {
    return block(holder.processor, t)
  }

  // the reified type check is not available outside the inlined call site
  override fun isDefinedAt(t: Any?): Boolean {
    throw NullPointerException()
  }
}
