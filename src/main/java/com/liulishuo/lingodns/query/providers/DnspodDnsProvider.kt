/*
 * Resolves a domain through an HTTP endpoint that takes the domain DES-encrypted with the account
 * key and answers with encrypted text. query encrypts the domain into the URL and hands this
 * provider to the response callback, which calls decrypt on the body. Both directions share
 * secretKey and the DES/ECB/PKCS5Padding transform, so they must stay in step.
 */
package com.liulishuo.lingodns.query.providers

import com.liulishuo.lingodns.query.IDnsProvider
import com.liulishuo.lingodns.util.Hex
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class DnspodDnsProvider(okHttpBuilder: OkHttpClient.Builder,
                        private val id: String,
                        key: String,
                        private val apiUrl: String = "119.29.29.29") : IDnsProvider {
    private val httpClient: OkHttpClient = okHttpBuilder.build()
    /**
     * The key bytes are the UTF-8 encoding of key, used as they are for DES.
     */
    private val secretKey: SecretKeySpec = try {
        SecretKeySpec(key.toByteArray(Charset.forName("utf-8")), "DES")
    } catch (e: UnsupportedEncodingException) {
        throw RuntimeException(e)
    }

    /**
     * Hex-decodes the body, decrypts it and reads the bytes as UTF-8. Any failure is printed and
     * yields an empty string.
     */
    internal fun decrypt(data: String): String {
        try {
            val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, secretKey)
            return String(cipher.doFinal(Hex.decodeHex(data.toCharArray())))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    // Hex-encoded DES cipher text of the domain, followed by the account id
    private fun encrypt(data: String): String {
        try {
            val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            val result = cipher.doFinal(data.toByteArray(Charset.forName("utf-8")))
            return Hex.encodeHex(result) + "&id=" + id
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    override fun query(domain: String, callback: IDnsProvider.ProviderCallback): IDnsProvider.ProviderCall {
        val request = Request.Builder().url("http://$apiUrl/d?ttl=1&dn=${encrypt(domain)}&id=$id").build()
        val call = httpClient.newCall(request)
        call.enqueue(DnspodResponseCallback(this, callback))
        return DnspodCancelHandle(call)
    }
}
