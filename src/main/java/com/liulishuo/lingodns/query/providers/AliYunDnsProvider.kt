/*
 * Resolves a domain over HTTP by sending the account id and host to apiUrl. The reply is parsed
 * asynchronously by the response callback, and the returned handle cancels the request.
 */
package com.liulishuo.lingodns.query.providers

import com.liulishuo.lingodns.query.IDnsProvider
import okhttp3.OkHttpClient
import okhttp3.Request

class AliYunDnsProvider(okHttpBuilder: OkHttpClient.Builder,
                        private val id: String,
                        private val apiUrl: String = "203.107.1.33") : IDnsProvider {
    /**
     * build() makes a separate client from the builder, so later changes to that builder do not
     * reach this provider.
     */
    private val httpClient: OkHttpClient = okHttpBuilder.build()

    override fun query(domain: String, callback: IDnsProvider.ProviderCallback): IDnsProvider.ProviderCall {
        val request = Request.Builder().url("http://$apiUrl/$id/d?host=$domain").build()
        val call = httpClient.newCall(request)
        call.enqueue(AliYunResponseCallback(callback))
        return AliYunCancelHandle(call)
    }
}
