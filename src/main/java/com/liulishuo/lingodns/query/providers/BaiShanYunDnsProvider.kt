/*
 * Resolves a domain with an HTTPS GET that carries only the domain and no account id. Parsing
 * happens asynchronously in the response callback, which needs the domain to find its entry in the
 * reply.
 */
package com.liulishuo.lingodns.query.providers

import com.liulishuo.lingodns.query.IDnsProvider
import okhttp3.OkHttpClient
import okhttp3.Request

class BaiShanYunDnsProvider(okHttpBuilder: OkHttpClient.Builder) : IDnsProvider {
    private val httpClient: OkHttpClient = okHttpBuilder.build()
    override fun query(domain: String, callback: IDnsProvider.ProviderCallback): IDnsProvider.ProviderCall {
        val request = Request.Builder().url("https://crab.qingcdn.com/d?dn=$domain").build()
        val call = httpClient.newCall(request)
        call.enqueue(BaiShanYunResponseCallback(callback, domain))
        return BaiShanYunCancelHandle(call)
    }
}
