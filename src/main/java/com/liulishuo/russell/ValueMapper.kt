package com.liulishuo.russell

/**
 * Calls block with the holder's current processor and the input on each call.
 */
class ValueMapper(
        private val holder: ProcessorHolder<Any?, Any?>,
        private val block: (Any?, Any?) -> Any?
) : PartialFunction<Any?, Any?>{

    override fun invoke(p1: Any?): Any? {
        return block(holder.processor, p1)
    }

    override fun isDefinedAt(x: Any?): Boolean {
        // The reified type check is filled in where the block is inlined
        throw NullPointerException()
    }
}
