package com.liulishuo.russell

class ProcessorBlockAdapter1(val holder: ProcessorHolder<Any?, Any?>, val block: (PartialFunction<Any?, Any?>.(Any?) -> Any?)): PartialFunction<Any?, Any?> {
    /**
     * The holder's processor is looked up on every call, so later rebinding is seen.
     */
    override fun invoke(p1: Any?): Any? = block(holder.getProcessor(), p1)

    // the reified type check only exists where this is inlined
    override fun isDefinedAt(x: Any?): Boolean = throw UnsupportedOperationException()
}
