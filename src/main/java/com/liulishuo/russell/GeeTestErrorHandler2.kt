/*
 * Handles only `GeeTestException`. `invoke` logs its message under the provided tag and then
 * rethrows the same exception, so this handler records the failure but does not absorb it.
 */
package com.liulishuo.russell

import android.util.Log

class GeeTestErrorHandler2(
    private val holder: HandlerHolder,
    private val logTagProvider: LogTagProvider,
    private val logEnabled: Boolean
) : ExceptionHandler {
    override fun isDefinedAt(x: Any?): Boolean {
        return x is GeeTestException
    }

    override fun invoke(p1: Any?): Nothing {
        val p = holder.getProcessor()
        val x = p1 as GeeTestException
        Log.e(logTagProvider.tag, "geetest exception: ${x.message}")
        throw x
    }
}
