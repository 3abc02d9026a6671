package com.liulishuo.russell

import kotlin.jvm.internal.Intrinsics

class ThenBlockOperator(
        holder: HandlerHolder,
        block: (Any?, Any) -> Any
) : PartialFunction<Any, Any> {
    private val holder: HandlerHolder
    private val block: (Any?, Any) -> Any
    /**
     * The holder's processor is read anew on every call and given to the block together with the
     * argument.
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
