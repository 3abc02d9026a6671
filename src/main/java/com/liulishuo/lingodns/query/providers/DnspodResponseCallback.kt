/*
 * Checks the HTTP reply, decrypts its body through the provider and splits it into ips and a ttl
 * for the provider callback. Transport errors go to onError directly. Any failed step in
 * onResponse throws into the one catch, which reports onError and then logs.
 */
package com.liulishuo.lingodns.query.providers

import com.liulishuo.lingodns.query.DnsQueryResult
import com.liulishuo.lingodns.query.IDnsProvider
import com.liulishuo.lingodns.util.DnsLogger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class DnspodResponseCallback(private val provider: DnspodDnsProvider,
                             private val callback: IDnsProvider.ProviderCallback) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callback.onError(e)
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            if (!response.isSuccessful) throw RuntimeException("Dnspod response is not Successful")

            val responseBody = response.body()?.string()
            if (responseBody.isNullOrEmpty()) throw RuntimeException("Dnspod response body is empty")

            // Decrypted body has the form "ip1;ip2;...,ttl"
            val decryptResult = provider.decrypt(responseBody).split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Trailing empty parts are dropped first, so "a;b,300," still has two parts. An empty
            // decrypt result leaves no parts and fails this check.
            if (decryptResult.size != 2) throw RuntimeException("Dnspod response body format is illegal")

            // For "a;b,300" this gives ttl 300 and ips [a, b]. A non-numeric ttl throws
            // NumberFormatException into the catch.
            val ttl = decryptResult[1].toInt()
            val ips = decryptResult[0].split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (ips.isEmpty()) throw RuntimeException("Dnspod response ips is empty")

            callback.onResult(DnsQueryResult(ttl.toLong(), ips.toList()))
        } catch (e: Exception) {
            callback.onError(e)
            DnsLogger.e("Dnspod query error", e)
        }
    }
}
