/*
 * Partial handler that matches only TencentApiIsNotReadyException, logs an error under the
 * provider's tag, then rethrows the same exception.
 */
package com.liulishuo.russell

import android.util.Log
import com.liulishuo.russell.qq.TencentApiIsNotReadyException

class TencentNotReadyHandler2(
    private val processorHolder: HandlerHolder,
    private val processorBuilder: LogTagProvider,
    private val enabled: Boolean
) : PartialFunction<Any?, Any?> {
    override fun isDefinedAt(any: Any?): Boolean {
        return any is TencentApiIsNotReadyException
    }

    override fun invoke(any: Any?): Any? {
        processorHolder.getProcessor()
        // Callers must check isDefinedAt first, or this cast throws ClassCastException.
        any as TencentApiIsNotReadyException
        Log.e(processorBuilder.tag, "tencent api is not ready")
        throw any
    }
}
