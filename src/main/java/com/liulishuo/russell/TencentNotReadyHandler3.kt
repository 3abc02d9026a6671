/*
 * Partial handler for TencentApiIsNotReadyException that sends a fixed message to the callback and
 * then rethrows the exception.
 */
package com.liulishuo.russell

import com.liulishuo.russell.qq.TencentApiIsNotReadyException

class TencentNotReadyHandler3(
                        private val holder: HandlerHolder,
                        private val callback: (String) -> Unit)
    : PartialFunction<Any?, Unit> {
    override fun isDefinedAt(`in`: Any?) = `in` is TencentApiIsNotReadyException
    override fun invoke(`in`: Any?) {
        holder.processor
        val e = `in` as TencentApiIsNotReadyException
        // The message is constant; nothing from the exception is included.
        callback("tencent api is not ready")
        // Rethrown after the callback, so the caller still sees the failure.
        throw e
    }
}
