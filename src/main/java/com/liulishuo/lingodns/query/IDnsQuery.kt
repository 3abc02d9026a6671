/*
 * Asynchronous host lookup: the caller gets a cancellable handle right away, and results or errors
 * arrive later through QueryCallback.
 */
package com.liulishuo.lingodns.query

import app.dispatch.DnsResult

/**
 * Domain name query api
 */
interface IDnsQuery {

    fun query(host: String, callback: QueryCallback): QueryCall

    interface QueryCall {
        fun cancel()
        fun isCanceled(): Boolean
    }

    interface QueryCallback {
        fun onResult(result: DnsResult)
        fun onError(cause: Throwable)
    }
}
