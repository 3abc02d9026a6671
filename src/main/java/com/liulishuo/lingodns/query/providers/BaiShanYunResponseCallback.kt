/*
 * Validates the HTTPS reply and turns it into a DnsQueryResult for the provider callback.
 * Transport failures go straight to onError. Any failed check in onResponse throws into the one
 * catch, which reports onError and then logs.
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

class BaiShanYunResponseCallback(private val callback: IDnsProvider.ProviderCallback,
                                 private val domain: String) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callback.onError(e)
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            if (!response.isSuccessful) throw RuntimeException("BaiShanYun response is not Successful")

            val responseBody = response.body()?.string()
            if (responseBody.isNullOrEmpty()) throw RuntimeException("BaiShanYun response body is empty")

            val jsonObject = JSONObject(responseBody)
            val retCode = jsonObject.getString("retCode")
            // Only a retCode of exactly "0" passes. Any other code throws with the reply's msg in
            // the message, and if msg is missing, getString throws a JSONException, which the
            // catch also handles.
            if (retCode != "0") throw RuntimeException("BaiShanYun message error retCode = $retCode msg = ${jsonObject.getString("msg")}")

            // The ips sit under data, keyed by the queried domain. For domain d,
            // {"retCode":"0","data":{"d":{"ips":["a"]}}} gives [a]. A reply keyed by any other
            // name throws.
            val jsonArray = jsonObject.getJSONObject("data").getJSONObject(domain).getJSONArray("ips")
            if (jsonArray.length() <= 0) throw RuntimeException("BaiShanYun data error ips is empty")

            val ips = Array(jsonArray.length()) { jsonArray.getString(it) }.toList()
            // Fixed TTL; not read from the response
            callback.onResult(DnsQueryResult(600, ips))
        } catch (e: Exception) {
            callback.onError(e)
            DnsLogger.e("BaiShanYunDnsProvider query error", e)
        }
    }
}
