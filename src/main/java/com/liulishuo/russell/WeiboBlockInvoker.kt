package com.liulishuo.russell

internal class WeiboBlockInvoker(
  private val holder: HandlerHolder,
  private val block: (ExceptionHandler?, Any?) -> Any?
) : ExceptionHandler {
  /**
   * The block receives the holder's current processor along with the unhandled value.
   */
  override fun invoke(x: Any?): Any? = block(holder.processor, x)

  // the type test is generated where the enclosing inline function is expanded
  override fun isDefinedAt(x: Any?): Boolean = throw NullPointerException()
}
