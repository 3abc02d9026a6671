package com.liulishuo.russell

/**
 * Internal constructor: only code in this module can create this wrapper.
 */
class ProcessorWrapper internal constructor(private val source: Processor) : WithProcessor {
  override val processor: Processor = source
}
