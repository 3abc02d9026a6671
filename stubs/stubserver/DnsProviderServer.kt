// Stand-in for the HTTP-DNS providers (the AliYun and Dnspod HTTP-DNS services) that
// com.liulishuo.lingodns.query.providers query. It serves their two request formats on loopback from
// the records it holds; the providers' apiUrl argument points them here.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class DnsProviderServer(private val accountId: String, dnspodKey: String) {

    private class Zone(val ips: List<String>, val ttl: Long)

    private val zones = ConcurrentHashMap<String, Zone>()
    private val key = SecretKeySpec(dnspodKey.toByteArray(Charsets.UTF_8), "DES")
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Number of lookups answered, per domain. */
    val queries = ConcurrentHashMap<String, Int>()

    /** "127.0.0.1:<port>": the apiUrl to give the providers. */
    val apiUrl: String get() = "${server.address.address.hostAddress}:${server.address.port}"
    val port: Int get() = server.address.port

    fun setRecords(domain: String, ips: List<String>, ttl: Long) {
        zones[domain] = Zone(ips, ttl)
    }

    fun start(): DnsProviderServer {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = params(exchange.requestURI.rawQuery)
        when {
            // AliYun: /<account id>/d?host=<domain>  ->  {"host":..,"ips":[..],"ttl":..}
            path == "/$accountId/d" && query["host"] != null -> {
                val domain = query.getValue("host")
                val zone = lookup(domain)
                val body = JsonObject().apply {
                    addProperty("host", domain)
                    add("ips", JsonArray().apply { zone?.ips?.forEach { add(it) } })
                    addProperty("ttl", zone?.ttl ?: 0)
                }
                send(exchange, 200, body.toString())
            }
            // Dnspod: /d?ttl=1&dn=<hex DES of domain>[&id=..]&id=<account id>  ->  hex DES of "ip;ip,ttl"
            path == "/d" && query["dn"] != null && query["id"] == accountId -> {
                val domain = String(des(Cipher.DECRYPT_MODE, hexToBytes(query.getValue("dn"))), Charsets.UTF_8)
                val zone = lookup(domain)
                if (zone == null) send(exchange, 200, "") else {
                    // The TTL is always appended after a comma, whatever the request's ttl
                    // parameter holds. Dnspod's service adds it only when ttl=1 is sent.
                    val plain = zone.ips.joinToString(";") + "," + zone.ttl
                    send(exchange, 200, bytesToHex(des(Cipher.ENCRYPT_MODE, plain.toByteArray(Charsets.UTF_8))))
                }
            }
            else -> send(exchange, 404, "")
        }
    }

    private fun lookup(domain: String): Zone? {
        queries.merge(domain, 1, Int::plus)
        return zones[domain]
    }

    private fun des(mode: Int, data: ByteArray): ByteArray =
        Cipher.getInstance("DES/ECB/PKCS5Padding").run { init(mode, key); doFinal(data) }

    private fun params(raw: String?): Map<String, String> {
        // The first value of a repeated name wins.
        val map = LinkedHashMap<String, String>()
        raw.orEmpty().split("&").filter { "=" in it }.forEach {
            map.putIfAbsent(it.substringBefore("="), URLDecoder.decode(it.substringAfter("="), "UTF-8"))
        }
        return map
    }

    private fun hexToBytes(hex: String) = ByteArray(hex.length / 2) { hex.substring(2 * it, 2 * it + 2).toInt(16).toByte() }

    private fun bytesToHex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

    private fun send(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }
}
