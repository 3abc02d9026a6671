package com.liulishuo.russell

/**
 * holder.processor is read on each invoke, so a processor set later is still used.
 */
class BlockProcessor<T : Any, R : Any>(
    private val holder: ProcessorHolder<T, R>,
    private val block: PartialFunction<T, R>.(T) -> R
) : PartialFunction<T, R> {
    override fun invoke(p1: T): R {
        return block(holder.getProcessor(), p1)
    }

    override fun isDefinedAt(p1: T): Boolean {
        // the reified type check only exists in inlined copies
        throw NullPointerException()
    }
}
