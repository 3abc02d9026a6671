/*
 * Contract for a single DNS source; each query returns a handle whose cancel aborts that request.
 */
package com.liulishuo.lingodns.query

interface IDnsProvider {

    fun query(host: String, callback: ProviderCallback): ProviderCall

    interface ProviderCall {
        fun cancel()
    }

    interface ProviderCallback {
        fun onResult(result: DnsQueryResult)
        fun onError(cause: Throwable)
    }
}
