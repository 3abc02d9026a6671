/*
 * Holds an enqueued OkHttp call so the caller can cancel the lookup it started.
 */
package com.liulishuo.lingodns.query.providers

import com.liulishuo.lingodns.query.IDnsProvider
import okhttp3.Call

class DnspodCancelHandle(private val call: Call) : IDnsProvider.ProviderCall {
    override fun cancel() {
        call.cancel()
    }
}
