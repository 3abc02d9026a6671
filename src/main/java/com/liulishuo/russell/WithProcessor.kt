package com.liulishuo.russell

/**
 * 实现此接口来为外界提供 `processor` 对象
 *
 */
interface WithProcessor<A, B> {

  /**
   * 返回 `processor` 属性
   *
   * @return 外界所需的 `processor` 属性
   */
  val processor: Processor<A, B>

  companion object {

    /**
     * 用给定的 `processor` 创建 WithProcessor
     */
    fun <A, B : Any> create(processor: Processor<A, B>): WithProcessor<A, B> =
      ProcessorWrapper(processor)
  }
}
