package com.liulishuo.russell

internal class BlockAdapterC<T, R>(
        private val holder: HandlerHolder,
        private val block: (ExceptionHandler, T) -> R
) : PartialFunction<T, R> {
    override fun invoke(p1: T): R {
        // Reads holder.processor on every call, so the block gets whichever processor the holder
        // has then.
        return block(holder.processor, p1)
    }

    override fun isDefinedAt(x: T): Boolean {
        // the type test on T is left unresolved in this copy
        throw NullPointerException()
    }
}
