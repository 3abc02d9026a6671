package com.liulishuo.russell

class ProcessorBlockAdapter8(val holder: ProcessorHolder<Any?, Any?>, val block: (PartialFunction<Any?, Any?>.(Any?) -> Any?)): PartialFunction<Any?, Any?> {
    /**
     * The processor is resolved at call time, so setProcessor changes take effect.
     */
    override fun invoke(p1: Any?): Any? = block(holder.getProcessor(), p1)

    // the reified type check only exists where this is inlined
    override fun isDefinedAt(x: Any?): Boolean = throw UnsupportedOperationException()
}
