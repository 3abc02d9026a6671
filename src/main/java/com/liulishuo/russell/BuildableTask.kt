package com.liulishuo.russell

class BuildableTask(override val tag: String, private val result: Processor) : ProcessorBuilder {

    /**
     * Always returns the same Processor instance given at construction.
     */
    override fun build(): Processor = result

}
