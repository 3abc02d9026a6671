package com.liulishuo.russell

class ScopedBlockHandler3(
        private val holder: HandlerHolder,
        private val block: ExceptionHandler.(Any?) -> Unit)
    : PartialFunction<Any?, Unit> {
    // the type check only exists where the reified caller is inlined
    override fun isDefinedAt(`in`: Any?) = throw NullPointerException()
    override fun invoke(e: Any?) {
        // Receiver is holder.processor at call time; the argument passes through untouched.
        holder.processor.block(e)
    }
}
