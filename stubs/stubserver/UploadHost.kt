// Stand-in for the Qiniu upload host that com/liulishuo/kion/util/qiniu reaches through the
// Qiniu SDK (form upload: multipart POST to "/" with the fields token, key and file). Upload
// tokens have Qiniu's form "accessKey:sign:policy" (policy = URL-safe Base64 of
// {"scope":"bucket:key","deadline":sec}); only tokens signed here (handed out by the Kion API,
// POST /api/v1/s/qiniu/token) and not past their deadline are accepted, for their own key. The
// file is kept under its key and served back at GET /qiniu/<key>.
package stubserver

import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Checks the signed tokens it hands out and keeps uploaded files in memory by key. A successful
 * upload answers with the key and the file's plain hex SHA-1 as its hash, unlike Qiniu, whose hash
 * is its own URL-safe Base64 etag.
 */
class UploadHost(private val s: StubServer) {

    private val secret = ByteArray(20).also { SecureRandom().nextBytes(it) }
    val files = HashMap<String, ByteArray>()

    fun issue(bucket: String, key: String): String {
        val policy = b64(s.gson.toJson(obj("scope" to "$bucket:$key", "deadline" to StubServer.now() + 3600)).toByteArray())
        return "stub:${sign(policy)}:$policy"
    }

    /** The key an unexpired token signed here was issued for, or null. */
    private fun keyOf(token: String?): String? {
        val p = token?.split(':')?.takeIf { it.size == 3 && it[1] == sign(it[2]) } ?: return null
        val policy = com.google.gson.JsonParser().parse(String(Base64.getUrlDecoder().decode(p[2]))).asJsonObject
        return policy.str("scope")?.substringAfter(':')?.takeIf { policy.get("deadline").asLong > StubServer.now() }
    }

    private fun sign(data: String) = b64(Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(secret, "HmacSHA1")) }.doFinal(data.toByteArray()))
    private fun b64(b: ByteArray) = Base64.getUrlEncoder().encodeToString(b)

    fun handle(r: Req): MockResponse {
        if (r.method == "GET") {
            val body = files[r.path.removePrefix("/qiniu/")] ?: return s.error(404, 612, "no such file")
            return MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(Buffer().write(body))
        }
        val boundary = r.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) return s.error(400, 400, "not a multipart form")
        val parts = parts(r.bytes, boundary)
        val scope = keyOf(parts["token"]?.let { String(it) })
        val file = parts["file"]
        val key = parts["key"]?.let { String(it) } ?: scope
        return when {
            scope == null -> reply(401, obj("error" to "bad token"))
            file == null -> reply(400, obj("error" to "file is empty"))
            key != scope -> reply(403, obj("error" to "key doesn't match with scope"))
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
