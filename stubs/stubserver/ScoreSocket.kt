// Stand-in for the speech-scoring WebSocket that com/liulishuo/kion/util/algorithm talks to
// (EnvResolver.getAlgorithmUrl() -> StubServer.scoreUrl). Frames in: a 4-byte big-endian length
// and the Base64 of the score metadata JSON, then the audio frames, then "EOS". Frame out: one
// binary message, 5 header bytes (status, 4-byte length) and a JSON score computed from the audio
// (taken as 16 kHz 16-bit little-endian PCM: its length and its loudness), or the error text
// "StreamSend: send audio failed:EOF" when the metadata could not be read.
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.Base64
import kotlin.math.log10
import kotlin.math.roundToInt
import kotlin.math.sqrt

class ScoreSocket {

    fun listener(): WebSocketListener = object : WebSocketListener() {
        private var meta: JsonObject? = null
        private var gotMeta = false
        private val audio = ByteArrayOutputStream()

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            val b = bytes.toByteArray()
            when {
                !gotMeta -> {
                    gotMeta = true
                    meta = runCatching {
                        val n = ByteBuffer.wrap(b, 0, 4).int
                        val json = String(Base64.getMimeDecoder().decode(b.copyOfRange(4, 4 + n)), Charsets.UTF_8)
                        JsonParser().parse(json).asJsonObject
                    }.getOrNull()
                }
                String(b, Charsets.US_ASCII) == "EOS" -> {
                    val m = meta
                    val payload = if (m == null) "StreamSend: send audio failed:EOF".toByteArray()
                    else score(m, audio.toByteArray()).toString().toByteArray(Charsets.UTF_8)
                    val out = ByteBuffer.allocate(5 + payload.size).put(if (m == null) 1 else 0).putInt(payload.size).put(payload)
                    webSocket.send(ByteString.of(*out.array()))
                }
                else -> audio.write(b)
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) = onMessage(webSocket, ByteString.encodeUtf8(text))

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }
    }

    /** Score 0..100 from how long and how loud the speech is against what the reference text the app sends ("ref_answer") asks for: 400 ms a word. */
    fun score(meta: JsonObject, pcm: ByteArray): JsonObject {
        val samples = pcm.size / 2
        var sum = 0.0
        for (i in 0 until samples) {
            val s = ((pcm[2 * i + 1].toInt() shl 8) or (pcm[2 * i].toInt() and 0xff)).toShort().toDouble()
            sum += s * s
        }
        val rms = if (samples == 0) 0.0 else sqrt(sum / samples)
        val db = if (rms < 1) -96.0 else 20 * log10(rms / 32768)
        val durationMs = samples * 1000L / 16000
        val words = (find(meta, listOf("ref_answer")) ?: "").split(Regex("\\s+")).count { it.isNotBlank() }
        val expectedMs = if (words == 0) 3000L else words * 400L
        val loudness = ((db + 50) / 40).coerceIn(0.0, 1.0)          // -50 dBFS -> 0, -10 dBFS -> 1
        val integrity = (durationMs.toDouble() / expectedMs).coerceIn(0.0, 1.0)
        val overall = if (durationMs < 300 || db < -50) 0 else (100 * (0.5 * loudness + 0.5 * integrity)).roundToInt()
        return obj(
            "requestId" to find(meta, listOf("requestId", "id")), "status" to 0,
            "result" to obj(
                "overall" to overall, "integrity" to (100 * integrity).roundToInt(),
                "fluency" to (100 * loudness).roundToInt(), "durationMs" to durationMs, "volumeDb" to db.roundToInt()
            )
        )
    }

    /** The first string under one of [keys], looked for at this level, then in nested objects. */
    private fun find(meta: JsonObject, keys: List<String>): String? =
        keys.firstNotNullOfOrNull { meta.str(it) }
            ?: meta.entrySet().firstNotNullOfOrNull { (_, v) -> if (v.isJsonObject) find(v.asJsonObject, keys) else null }
}
