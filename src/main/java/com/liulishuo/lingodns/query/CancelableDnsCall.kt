/*
 * Handle for a multi-provider query: cancel stops the in-flight provider call and flags the query
 * so no later provider is started.
 */
package com.liulishuo.lingodns.query

class CancelableDnsCall : IDnsQuery.QueryCall {

    @Volatile
    private var isCanceled = false

    var call: IDnsProvider.ProviderCall? = null

    override fun cancel() {
        call?.cancel()
        isCanceled = true
    }

    override fun isCanceled(): Boolean {
        return isCanceled
    }
}
