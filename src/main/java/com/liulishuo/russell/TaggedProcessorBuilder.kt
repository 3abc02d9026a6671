/*
 * Builder with a fixed tag whose build calls the factory again each time.
 */
package com.liulishuo.russell

class TaggedProcessorBuilder<T, R>(
  private val factory: () -> Processor<T, R>,
  private val rawTag: String
) : ProcessorBuilder<T, R> {

  override val tag: String = rawTag

  override fun build() = factory()
}
