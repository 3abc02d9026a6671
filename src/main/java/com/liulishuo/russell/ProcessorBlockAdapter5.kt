package com.liulishuo.russell

class ProcessorBlockAdapter5(val holder: ProcessorHolder<Any?, Any?>, val block: (PartialFunction<Any?, Any?>.(Any?) -> Any?)): PartialFunction<Any?, Any?> {
    /**
     * The processor is fetched at call time, not captured at construction.
     */
    override fun invoke(p1: Any?): Any? = block(holder.getProcessor(), p1)

    // the reified type check only exists where this is inlined
    override fun isDefinedAt(x: Any?): Boolean = throw UnsupportedOperationException()
}
