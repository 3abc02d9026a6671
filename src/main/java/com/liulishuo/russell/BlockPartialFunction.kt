package com.liulishuo.russell

class BlockPartialFunction(
        private val block: (Any?) -> Any?
) : PartialFunction<Any?, Any?>{

    /**
     * Calls block directly; unlike the mappers, it has no holder.
     */
    override fun invoke(p1: Any?): Any? {
        return block(p1)
    }

    override fun isDefinedAt(x: Any?): Boolean {
        // The reified type check is filled in where the block is inlined
        throw NullPointerException()
    }
}
