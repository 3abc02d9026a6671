package com.liulishuo.russell

class ScopedBlockHandler(
        private val holder: HandlerHolder,
        private val block: ExceptionHandler.(Any?) -> Unit)
    : PartialFunction<Any?, Unit> {
    // the type check only exists where the reified caller is inlined
    override fun isDefinedAt(`it`: Any?) = throw NullPointerException()
    override fun invoke(it: Any?) {
        // Runs the block with holder's processor as receiver, read at each call.
        holder.processor.block(it)
    }
}
