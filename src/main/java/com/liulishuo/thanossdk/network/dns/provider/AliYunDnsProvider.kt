/*
 * Resolves a domain over plain HTTP by asking a fixed resolver address, with the account id as a
 * path segment, for a JSON list of addresses. The client is built once from the passed builder.
 * query runs the request synchronously and turns every failure into a DnsResult with isSuccess
 * false instead of throwing.
 */
package com.liulishuo.thanossdk.network.dns.provider

import com.liulishuo.thanossdk.network.query.DnsProvider
import com.liulishuo.thanossdk.network.query.DnsResult
import com.liulishuo.thanossdk.utils.ThanosSelfLog

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

class AliYunDnsProvider(okHttpBuilder: OkHttpClient.Builder,
                        private val id: String,
                        private val apiUrl: String = "203.107.1.33")
    : DnsProvider {

    // http client
    private val client: OkHttpClient = okHttpBuilder.build()

    /**
     * Returns the resolver address used in the request URL, not the queried domain.
     */
    override fun getHost(): String {
        return apiUrl
    }

    override fun query(domain: String): DnsResult {
        val dnsResult = DnsResult()

        val request = Request.Builder()
                .url("http://${apiUrl}/$id/d?host=$domain")
                .build()

        val call = client.newCall(request)
        try {
            // execute blocks the calling thread until the response arrives or fails.
            val response = call.execute()

            if (response.isSuccessful) {
                val bodyStr = response.body()?.string()

                // 解析ip
                if (bodyStr?.isNotEmpty() == true) {
                    val jsonObject = JSONObject(bodyStr)

                    val ipsJsonArray = jsonObject.getJSONArray("ips")

                    if (ipsJsonArray.length() > 0) {
                        dnsResult.isSuccess = true

                        // Maps indices 0 to length-1 to strings, so an ips array of two entries
                        // gives a two-element list in server order.
                        dnsResult.ips = IntRange(0, ipsJsonArray.length() - 1).map {
                            ipsJsonArray.getString(it)
                        }
                    } else {
                        throw RuntimeException("AliYun ips is empty")
                    }
                } else {
                    throw RuntimeException("AliYun response body is empty")
                }
            } else {
                throw RuntimeException("AliYun response is not Successful")
            }
        } catch (e: Exception) {
            // Network errors, JSON errors such as a missing ips key, and the RuntimeExceptions
            // thrown above all end here, with ips left null.
            dnsResult.isSuccess = false
            dnsResult.errorMsg = "AliYun query error, exception = ${e.message}"
            ThanosSelfLog.logError { "AliYun query error, exception = ${e.message}" }
        }

        return dnsResult
    }
}
