/*
 * Partial handler matching QQMalformedResponseException: it reports the unrecognized response text
 * through the callback and then rethrows the exception unchanged.
 */
package com.liulishuo.russell

import com.liulishuo.russell.qq.QQMalformedResponseException

class QQMalformedResponseHandler2(
                        private val holder: HandlerHolder,
                        private val callback: (String) -> Unit)
    : PartialFunction<Any?, Unit> {
    override fun isDefinedAt(`in`: Any?) = `in` is QQMalformedResponseException
    override fun invoke(`in`: Any?) {
        holder.processor
        // Callers must check isDefinedAt first; any other type fails here with ClassCastException.
        val e = `in` as QQMalformedResponseException
        callback("qq returned unrecognizable response: ${e.resp}")
        // The throw keeps the exception propagating after the report.
        throw e
    }
}
