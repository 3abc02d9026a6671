/*
 * Connects one provider's callback to the running query. On success, the IPs are wrapped as
 * DnsRecords in a DnsResult stamped with the domain, the network type captured at dispatch and the
 * current time. On error, the cause is added to the shared list, and the next provider is tried
 * unless the query was canceled.
 */
package com.liulishuo.lingodns.query

import app.dispatch.DnsRecord
import app.dispatch.DnsResult
import java.io.IOException

class ProviderResultForwarder(
    private val tryStep: MultiProviderDnsQuery.ProviderTryStep,
    private val networkType: String,
    private val providers: List<IDnsProvider>,
    private val index: Int
) : IDnsProvider.ProviderCallback {

    override fun onResult(result: DnsQueryResult) {
        tryStep.callback.onResult(
            DnsResult(
                tryStep.domain,
                networkType,
                result.ips.map { DnsRecord(it) },
                result.ttl,
                System.currentTimeMillis()
            )
        )
    }

    override fun onError(cause: Throwable) {
        tryStep.exceptions.add(cause)
        if (!tryStep.dnsQueryCall.isCanceled()) {
            tryStep.invoke(providers, index + 1)
        } else {
            tryStep.callback.onError(IOException("canceled"))
        }
    }
}
