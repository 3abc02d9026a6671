package com.liulishuo.russell

// Applies block to the holder's processor and the given value.
class BlockStep(private val holder: HandlerHolder, private val block: (ExceptionHandler, Any?) -> Any) : PartialFunction<Any?, Any> {

    /**
     * The processor is fetched from holder on every call, not once at construction.
     */
    override fun invoke(value: Any?): Any = block(holder.processor, value)

    // The expected value type is erased here, so no type check can be made.
    override fun isDefinedAt(value: Any?): Boolean = throw NullPointerException()
}
