/*
 * Handles `QQMalformedResponseException` by passing the raw `resp` to `callback` inside a message.
 * It then rethrows the same exception to the caller.
 */
package com.liulishuo.russell

import com.liulishuo.russell.qq.QQMalformedResponseException

class QqMalformedResponseHandler(
    private val holder: HandlerHolder,
    private val callback: (String) -> Unit
) : ExceptionHandler {
    override fun isDefinedAt(x: Any?): Boolean {
        return x is QQMalformedResponseException
    }

    override fun invoke(p1: Any?): Nothing {
        val p = holder.processor
        val x = p1 as QQMalformedResponseException
        callback("qq returned unrecognizable response: ${x.resp}")
        throw x
    }
}
