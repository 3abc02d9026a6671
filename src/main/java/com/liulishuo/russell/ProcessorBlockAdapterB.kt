package com.liulishuo.russell

class ProcessorBlockAdapterB(
        private val holder: HandlerHolder,
        private val block: (ExceptionHandler, Any?) -> Any?
) : PartialFunction<Any?, Any?> {

    /**
     * Looks up the processor from the holder on every call, then passes it to the block.
     */
    override fun invoke(param: Any?): Any? = block(holder.getProcessor(), param)

    // reified type check placeholder, never resolved in this class
    override fun isDefinedAt(value: Any?): Boolean = throw NullPointerException()
}
