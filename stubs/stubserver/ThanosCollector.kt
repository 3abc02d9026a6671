// Stand-in for the Thanos collector server: listens on loopback (ephemeral port), takes the SDK's
// multipart log uploads at /upload, decodes each record (4-byte length + encoded Thanos envelope,
// whose message_bytes hold the encoded event) and keeps them. Other paths answer 404.
package stubserver

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.DataInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList

class ThanosCollector : Closeable {

    /** One uploaded record: the message name, the envelope's common properties and the message. */
    class Record(val name: String, val common: JSONObject, val message: JSONObject)

    val records = CopyOnWriteArrayList<Record>()
    val authorizations = CopyOnWriteArrayList<String>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes()
            val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
            val code = if (exchange.requestURI.path == "/upload" && type.contains("boundary=")) {
                exchange.requestHeaders.getFirst("Authorization")?.let { authorizations.add(it) }
                decode(filePart(body, type.substringAfter("boundary=")))
                200
            } else 404
            exchange.sendResponseHeaders(code, -1)
            exchange.close()
        }
        start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun named(name: String): List<Record> = records.filter { it.name == name }

    private fun filePart(body: ByteArray, boundary: String): ByteArray {
        val text = String(body, Charsets.ISO_8859_1)
        val part = text.indexOf("name=\"thanos_bytes\"")
        val start = text.indexOf("\r\n\r\n", part) + 4
        val end = text.indexOf("\r\n--$boundary", start)
        return body.copyOfRange(start, end)
    }

    private fun decode(file: ByteArray) {
        val input = DataInputStream(ByteArrayInputStream(file))
        while (input.available() > 0) {
            val bytes = ByteArray(input.readInt()).also { input.readFully(it) }
            val envelope = JSONObject(String(bytes))
            val message = String(Base64.getDecoder().decode(envelope.getString("message_bytes")))
            records.add(Record(envelope.getString("message_name"), envelope.getJSONObject("common_property"), JSONObject(message)))
        }
    }

    override fun close() = server.stop(0)
}
