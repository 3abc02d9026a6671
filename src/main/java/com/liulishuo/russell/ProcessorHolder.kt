/*
 * Keeps a replaceable partial function, initially empty, that typed handlers are layered onto.
 * Both getters return the one stored value under unchecked casts.
 */
package com.liulishuo.russell

class ProcessorHolder<I, O> {
    @get:JvmName("currentProcessor") @set:JvmName("replaceProcessor")
    var processor: PartialFunction<Any?, out O> = PartialFunction.empty()

    // binds [block] to inputs of type T, falling back to the current processor otherwise
    private inline fun <reified T> bindWith(noinline block: PartialFunction<I, O>.(T) -> O) {
        // The existing processor stays first, so block only sees T inputs that it rejects; block's
        // receiver is read from the holder at call time.
        setProcessor(ProcessorCombinators.or(untypedProcessor, object : PartialFunction<Any?, O> {
            override fun invoke(p1: Any?): O = getProcessor().block(p1 as T)

            override fun isDefinedAt(x: Any?): Boolean = x is T
        }))
    }

    fun getProcessor(): PartialFunction<I, O> {
        return this.processor as PartialFunction<I, O>
    }

    val untypedProcessor: PartialFunction<Any?, O>
        get() = this.processor as PartialFunction<Any?, O>

    fun setProcessor(value: PartialFunction<Any?, out O>) {
        this.processor = value
    }
}
