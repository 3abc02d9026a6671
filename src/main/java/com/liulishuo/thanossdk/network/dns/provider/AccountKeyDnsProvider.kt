/*
 * Resolves a domain through an HTTP DNS service with DES-encrypted requests and answers. Failures
 * are reported in the DnsResult rather than thrown as exceptions. The key is built once from the
 * secret, and a new Cipher is made for each use.
 */
package com.liulishuo.thanossdk.network.dns.provider

import com.liulishuo.thanossdk.network.query.DnsProvider
import com.liulishuo.thanossdk.network.query.DnsResult
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okhttp3.OkHttpClient
import okhttp3.Request
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * HTTP DNS with an account id and key: the domain goes out DES-encrypted (hex) and the answer,
 * "ip1;ip2,ttl", comes back encrypted the same way.
 */
class AccountKeyDnsProvider(
    okHttpClientBuilder: OkHttpClient.Builder,
    private val accountId: String,
    secretKey: String,
    private val apiUrl: String = "119.29.29.29"
) : DnsProvider {

    private val client: OkHttpClient = okHttpClientBuilder.build()
    private val key = SecretKeySpec(secretKey.toByteArray(Charsets.UTF_8), "DES")

    /**
     * A new Cipher per call keeps concurrent queries from sharing one. An unsuitable key makes
     * init throw inside query's try.
     */
    private fun cipher(mode: Int) = Cipher.getInstance("DES/ECB/PKCS5Padding").apply { init(mode, key) }

    override fun getHost(): String = apiUrl

    override fun query(domain: String): DnsResult {
        val dnsResult = DnsResult()
        try {
            // %02x gives each byte two lowercase hex digits, negatives included, so bytes 0x0a and
            // 0xff become "0aff".
            val encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(domain.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
            val request = Request.Builder().url("http://$apiUrl/d?dn=$encrypted&id=$accountId").build()
            val response = client.newCall(request).execute()
            val body = response.body()?.string()
            if (!response.isSuccessful || body.isNullOrEmpty()) throw RuntimeException("AccountKey response is not Successful")
            // Hex text is turned back into bytes two digits at a time. Odd-length or non-hex text
            // throws and ends in the catch.
            val plain = String(cipher(Cipher.DECRYPT_MODE).doFinal(body.chunked(2).map { it.toInt(16).toByte() }.toByteArray()))
            val ips = plain.substringBefore(',').split(';').filter { it.isNotEmpty() }
            if (ips.isEmpty()) throw RuntimeException("AccountKey ips is empty")
            dnsResult.isSuccess = true
            dnsResult.ips = ips
        } catch (e: Exception) {
            dnsResult.isSuccess = false
            dnsResult.errorMsg = "AccountKey query error, exception = ${e.message}"
            ThanosSelfLog.logError { "AccountKey query error, exception = ${e.message}" }
        }
        return dnsResult
    }
}
