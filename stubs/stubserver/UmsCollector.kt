// Stand-in for the UMS analytics collector that app.ums.UmsAgent uploads its batch files to. It
// accepts each posted batch on loopback, parses it and keeps it; the agent's url argument points here.
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class UmsCollector {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The batches received, in order: {"user_id", "app_name", "common_data", "batch_data": [events]}. */
    val batches = CopyOnWriteArrayList<JsonObject>()

    val url: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/ums/upload"

    /** Every event of every batch, in the order received. */
    fun events(): List<JsonObject> = batches.flatMap { batch -> batch.getAsJsonArray("batch_data").map { it.asJsonObject } }

    fun start(): UmsCollector {
        server.createContext("/ums/upload") { exchange ->
            exchange.use {
                val body = it.requestBody.readBytes().toString(Charsets.UTF_8)
                // A batch that is not a JSON object with batch_data is refused, so the agent keeps it.
                val batch = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()
                val code = if (batch != null && batch.has("batch_data") && it.requestMethod == "POST") {
                    batches.add(batch); 200
                } else 400
                it.sendResponseHeaders(code, -1)
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)
}
