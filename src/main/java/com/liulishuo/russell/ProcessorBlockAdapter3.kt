package com.liulishuo.russell

class ProcessorBlockAdapter3(val holder: ProcessorHolder<Any?, Any?>, val block: (PartialFunction<Any?, Any?>.(Any?) -> Any?)): PartialFunction<Any?, Any?> {
    /**
     * The processor is resolved per call, so later setProcessor calls take effect.
     */
    override fun invoke(p1: Any?): Any? = block(holder.getProcessor(), p1)

    // the reified type check only exists where this is inlined
    override fun isDefinedAt(x: Any?): Boolean = throw UnsupportedOperationException()
}
