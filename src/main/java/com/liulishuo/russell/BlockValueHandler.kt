/*
 * Wraps a block as an ExceptionHandler: invoke reads the holder's processor at call time and
 * returns whatever the block returns for the error.
 */
package com.liulishuo.russell

/**
 * 由函数实现的错误处理
 *
 * @param block error handler implementation
 */
internal class BlockValueHandler(
  private val holder: HandlerHolder,
  private val block: (ExceptionHandler, Any?) -> Any
) : ExceptionHandler {
  // reified 类型检查的占位实现，直接调用会抛出异常
  override fun isDefinedAt(error: Any?): Boolean = throw NullPointerException()

  override fun invoke(error: Any?): Any {
    return block(holder.processor, error)
  }
}
