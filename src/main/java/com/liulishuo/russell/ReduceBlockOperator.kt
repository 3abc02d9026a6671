package com.liulishuo.russell

import kotlin.jvm.internal.Intrinsics

class ReduceBlockOperator(
        holder: HandlerHolder,
        block: (Any?, Any) -> Any
) : PartialFunction<Any, Any> {
    private val holder: HandlerHolder
    private val block: (Any?, Any) -> Any
    /**
     * Every call fetches the processor from the holder afresh and passes it, with the argument, to
     * the block.
     */
    override fun invoke(a: Any): Any {
        return block(holder.getProcessor(), a)
    }

    // Stands in for a reified type check and cannot be evaluated outside its inline origin.
    override fun isDefinedAt(a: Any): Boolean {
        Intrinsics.reifiedOperationMarker(3, "T")
        throw NullPointerException()
    }

    init {
        this.holder = holder
        this.block = block
    }
}
