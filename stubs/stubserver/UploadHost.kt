// Stand-in for the Qiniu upload host that com/liulishuo/kion/util/qiniu reaches through the
// Qiniu SDK (form upload: multipart POST to "/" with the fields token, key and file). Only
// tokens that the Kion API handed out (POST /api/v1/s/qiniu/token) are accepted; the file is
// kept under its key and served back at GET /qiniu/<key>.
package stubserver

import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.security.MessageDigest
import java.util.UUID

class UploadHost(private val s: StubServer) {

    internal val tokens = HashMap<String, String>()    // upload token -> key it was issued for
    val files = HashMap<String, ByteArray>()

    fun issue(key: String): String = UUID.randomUUID().toString().also { tokens[it] = key }

    fun handle(r: Req): MockResponse {
        if (r.method == "GET") {
            val body = files[r.path.removePrefix("/qiniu/")] ?: return s.error(404, 612, "no such file")
            return MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(Buffer().write(body))
        }
        val boundary = r.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) return s.error(400, 400, "not a multipart form")
        val parts = parts(r.bytes, boundary)
        val token = parts["token"]?.let { String(it) }
        val file = parts["file"]
        val key = parts["key"]?.let { String(it) } ?: tokens[token]
        return when {
            token == null || tokens[token] == null -> reply(401, obj("error" to "bad token"))
            file == null -> reply(400, obj("error" to "file is empty"))
            key != tokens[token] -> reply(403, obj("error" to "key doesn't match with scope"))
            else -> {
                files[key!!] = file
                val hash = MessageDigest.getInstance("SHA-1").digest(file).joinToString("") { "%02x".format(it) }
                reply(200, obj("key" to key, "hash" to hash))
            }
        }
    }

    private fun reply(code: Int, body: com.google.gson.JsonObject) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setHeader("X-Reqid", UUID.randomUUID().toString())
        .setBody(s.gson.toJson(body))

    /** The named fields of a multipart/form-data body. */
    private fun parts(body: ByteArray, boundary: String): Map<String, ByteArray> {
        val text = String(body, Charsets.ISO_8859_1)              // one char per byte
        val out = HashMap<String, ByteArray>()
        for (part in text.split("--$boundary")) {
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            out[name] = part.substring(head.length + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
        return out
    }
}
