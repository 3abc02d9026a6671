/*
 * Logs a fixed hint to use SmsWithGeetest and rethrows the same GeetestNotSupportedException;
 * isDefinedAt matches only that type, which the cast in invoke relies on.
 */
package com.liulishuo.russell

class GeetestNotSupportedHandler4(
    private val holder: ProcessorHolder<Any?, Any?>,
    private val logger: (String) -> Unit
) : PartialFunction<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        holder.processor
        val e = p1 as GeetestNotSupportedException
        logger("geetest is not enabled on your device, please use SmsWithGeetest instead")
        throw e
    }

    override fun isDefinedAt(x: Any?): Boolean {
        return x is GeetestNotSupportedException
    }
}
