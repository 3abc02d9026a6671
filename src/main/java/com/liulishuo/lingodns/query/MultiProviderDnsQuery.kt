/*
 * Resolves a domain by trying the providers chosen for it one at a time until one succeeds. query
 * gets the ordered provider list from dnsProviderSelector and starts ProviderTryStep at index 0.
 * Each provider gets a ProviderResultForwarder, which on error records the cause and calls the
 * step again with the next index. The shared CancelableDnsCall holds the latest provider call and
 * is checked before every attempt.
 */
package com.liulishuo.lingodns.query

import app.dispatch.DnsLookup
import com.liulishuo.lingodns.util.CompositeException
import java.io.IOException
import net.zalrorix.provider.SpidProvider

/**
 * Route the dns query to multiple provider by domain name
 */
class MultiProviderDnsQuery(
    private val dnsProviderSelector: DnsLookup<IDnsProvider, String>,
    private val netWorkMonitor: SpidProvider
) : IDnsQuery {

    override fun query(domain: String, callback: IDnsQuery.QueryCallback): IDnsQuery.QueryCall {
        val providers = dnsProviderSelector.resolve(domain)
        val dnsQueryCall = CancelableDnsCall()
        val exceptions = arrayListOf<Throwable>()
        ProviderTryStep(
            callback = callback, exceptions = exceptions,
            dnsQueryCall = dnsQueryCall, providers = providers, domain = domain
        ).invoke(providers, index = 0)
        return dnsQueryCall
    }

    inner class ProviderTryStep(
        val callback: IDnsQuery.QueryCallback,
        val exceptions: MutableList<Throwable>,
        val dnsQueryCall: CancelableDnsCall,
        val providers: List<IDnsProvider>,
        val domain: String
    ) {
        /**
         * Example: with two providers that both fail, the calls run with index 0, 1 and then 2; 2
         * is out of range, so both causes are reported as one CompositeException. An empty list
         * reports "no cause" at once.
         */
        operator fun invoke(list: List<IDnsProvider>, index: Int) {
            if (list.size > index) {
                if (!dnsQueryCall.isCanceled()) {
                    // Read fresh for each attempt and stamped into any result that this provider
                    // returns.
                    val networkType = netWorkMonitor.spid
                    dnsQueryCall.call = providers[index].query(
                        domain,
                        ProviderResultForwarder(
                            this,
                            networkType,
                            list,
                            index
                        )
                    )
                } else {
                    callback.onError(IOException("canceled"))
                }
            } else {
                callback.onError(
                    if (exceptions.size > 0) CompositeException(exceptions) else RuntimeException(
                        "no cause"
                    )
                )
            }
        }
    }
}
