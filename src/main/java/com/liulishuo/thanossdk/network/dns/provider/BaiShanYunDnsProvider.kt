/*
 * Resolves a domain with an HTTPS request to a fixed host and reads the addresses from a JSON
 * envelope keyed by the queried domain. The client is built once from the given builder. query
 * runs synchronously and reports every failure through the returned DnsResult instead of throwing,
 * so callers must check isSuccess.
 */
package com.liulishuo.thanossdk.network.dns.provider

import com.liulishuo.thanossdk.network.query.DnsProvider
import com.liulishuo.thanossdk.network.query.DnsResult
import com.liulishuo.thanossdk.utils.ThanosSelfLog

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

class BaiShanYunDnsProvider(okHttpBuilder: OkHttpClient.Builder)
    : DnsProvider {

    // http client
    private val client: OkHttpClient = okHttpBuilder.build()

    private val apiHost: String = "crab.qingcdn.com"

    override fun getHost(): String {
        return apiHost
    }

    override fun query(domain: String): DnsResult {
        val dnsResult = DnsResult()

        // 使用https访问
        val request = Request.Builder()
                .url("https://${apiHost}/d?dn=$domain")
                .build()

        val call = client.newCall(request)

        try {
            val response = call.execute()

            if (response.isSuccessful) {
                val bodyStr = response.body()?.string()

                // 解析ip
                if (bodyStr?.isNotEmpty() == true) {
                    val jsonObject = JSONObject(bodyStr)

                    // Only the string "0" counts as success; any other retCode is treated as a
                    // server-side error.
                    val retCode = jsonObject.getString("retCode")
                    if (retCode == "0") {
                        val dataObj = jsonObject.getJSONObject("data")
                        // The lookup key is the domain exactly as passed, so the response must
                        // echo it; a missing key throws JSONException, which is caught below.
                        val domainObj = dataObj.getJSONObject(domain)
                        val ipsJsonArray = domainObj.getJSONArray("ips")

                        if (ipsJsonArray.length() > 0) {
                            dnsResult.isSuccess = true

                            dnsResult.ips = IntRange(0, ipsJsonArray.length() - 1).map {
                                ipsJsonArray.getString(it)
                            }
                        } else {
                            throw RuntimeException("BaiShanYun data error ips is empty")
                        }

                    } else {
                        // If msg is absent, getString throws, and that JSONException message
                        // replaces the retCode message.
                        val msg = jsonObject.getString("msg")
                        throw RuntimeException("BaiShanYun message error retCode = $retCode msg = $msg")
                    }
                } else {
                    throw RuntimeException("BaiShanYun response body is empty")
                }
            } else {
                throw RuntimeException("BaiShanYun response is not Successful")
            }
        } catch (e: Exception) {
            // Every path that does not reach the ips assignment ends here, so ips stays null.
            dnsResult.isSuccess = false
            dnsResult.errorMsg = "BaiShanYunDnsProvider query error, exception = ${e.message}"
            ThanosSelfLog.logError { "BaiShanYunDnsProvider query error, exception = ${e.message}" }
        }

        return dnsResult
    }
}
