/*
 * Handles QQMalformedResponseException by logging an error under logTagProvider's tag that
 * includes the response it carries. It then rethrows that exception, and isDefinedAt limits it to
 * this one type.
 */
package com.liulishuo.russell

import android.util.Log
import com.liulishuo.russell.qq.QQMalformedResponseException

class QQMalformedResponseHandler(
    private val holder: HandlerHolder,
    private val logTagProvider: LogTagProvider,
    private val debug: Boolean) : ExceptionHandler {
    override fun invoke(p1: Any?): Nothing {
        holder.getProcessor()
        val e = p1 as QQMalformedResponseException
        val msg = "qq returned unrecognizable response: ${e.resp}"
        Log.e(logTagProvider.tag, msg)
        throw e
    }

    override fun isDefinedAt(p1: Any?) = p1 is QQMalformedResponseException
}
