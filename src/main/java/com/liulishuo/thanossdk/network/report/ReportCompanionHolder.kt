/*
 * Checks failed request URLs against a configured domain list and, on a match, queues
 * ReportTaskRunner on one background thread that all holder instances share.
 */
package com.liulishuo.thanossdk.network.report

import okhttp3.HttpUrl
import java.util.concurrent.Executors

/**
 * Watches the report domains: a request to one of them (or a subdomain) that failed on the
 * network asks the network report listeners for a diagnosis report.
 */
class ReportCompanionHolder private constructor(private val domains: List<String>) {

    fun recordFailedUrl(url: String) {
        val host = HttpUrl.parse(url)?.host() ?: return
        // The leading dot keeps lookalike hosts out: for domain example.com, api.example.com
        // matches but badexample.com does not.
        if (domains.any { host == it || host.endsWith(".$it") }) {
            executor.execute(ReportTaskRunner)
        }
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
        private var instance: ReportCompanionHolder? = null

        fun setDomains(domains: List<String>) {
            // Each call replaces the holder, and getInstance returns null until the first call.
            instance = ReportCompanionHolder(domains)
        }

        fun getInstance(): ReportCompanionHolder? = instance
    }
}
