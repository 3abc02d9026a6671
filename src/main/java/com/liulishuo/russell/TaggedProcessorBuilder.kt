package com.liulishuo.russell

class TaggedProcessorBuilder(
  private val factory: () -> Processor,
  private val rawTag: String
) : ProcessorBuilder {

  override val tag: String = rawTag

  /**
   * Invokes factory on each build; no Processor is cached between builds.
   */
  override fun build() = factory()
}
