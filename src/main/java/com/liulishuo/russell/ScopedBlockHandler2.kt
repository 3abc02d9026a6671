package com.liulishuo.russell

class ScopedBlockHandler2(
        private val holder: HandlerHolder,
        private val block: ExceptionHandler.(Any?) -> Unit)
    : PartialFunction<Any?, Unit> {
    // the type check only exists where the reified caller is inlined
    override fun isDefinedAt(`it`: Any?) = throw NullPointerException()
    override fun invoke(e: Any?) {
        // The processor is looked up on holder every invoke, not captured once.
        holder.processor.block(e)
    }
}
