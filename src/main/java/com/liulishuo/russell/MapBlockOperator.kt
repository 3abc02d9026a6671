package com.liulishuo.russell

import kotlin.jvm.internal.Intrinsics

class MapBlockOperator(
        holder: HandlerHolder,
        block: (Any?, Any) -> Any
) : PartialFunction<Any, Any> {
    private val holder: HandlerHolder
    private val block: (Any?, Any) -> Any
    /**
     * The processor is fetched from the holder on every call, not cached, and passed to the block
     * along with the argument.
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
