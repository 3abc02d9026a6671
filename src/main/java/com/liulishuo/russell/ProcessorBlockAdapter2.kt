package com.liulishuo.russell

class ProcessorBlockAdapter2(val holder: ProcessorHolder<Any?, Any?>, val block: (PartialFunction<Any?, Any?>.(Any?) -> Any?)): PartialFunction<Any?, Any?> {
    /**
     * The holder is read at call time, so blocks see the latest processor.
     */
    override fun invoke(p1: Any?): Any? = block(holder.getProcessor(), p1)

    // the reified type check only exists where this is inlined
    override fun isDefinedAt(x: Any?): Boolean = throw UnsupportedOperationException()
}
