/*
 * Turns the HTTP reply into a DnsQueryResult or an error for the provider callback. Transport
 * failures arrive in onFailure. In onResponse every check throws, so a bad status, an empty body,
 * malformed JSON, a missing ttl or an empty ip list all end in the one catch, which reports
 * onError and then logs.
 */
package com.liulishuo.lingodns.query.providers

import com.liulishuo.lingodns.query.DnsQueryResult
import com.liulishuo.lingodns.query.IDnsProvider
import com.liulishuo.lingodns.util.DnsLogger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class AliYunResponseCallback(private val callback: IDnsProvider.ProviderCallback) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callback.onError(e)
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            if (!response.isSuccessful) throw RuntimeException("AliYun response is not Successful")

            val responseBody = response.body()?.string()
            if (responseBody.isNullOrEmpty()) throw RuntimeException("AliYun response body is empty")

            val jsonObject = JSONObject(responseBody)
            val jsonArray = jsonObject.getJSONArray("ips")
            val ttl = jsonObject.getInt("ttl")
            if (jsonArray.length() <= 0) throw RuntimeException("AliYun ips is empty")

            // For {"ips":["a","b"],"ttl":60} this yields a result with ttl 60 and the list [a, b].
            val ips = Array(jsonArray.length()) { jsonArray.getString(it) }.toList()
            callback.onResult(DnsQueryResult(ttl.toLong(), ips))
        } catch (e: Exception) {
            callback.onError(e)
            DnsLogger.e("AliYun query error", e)
        }
    }
}
