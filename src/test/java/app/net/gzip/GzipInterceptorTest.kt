/*
 * Tests GzipInterceptor by placing it in front of a last interceptor that captures the outgoing
 * request and answers an empty 200 without touching the network. One test checks that a body is
 * gzip-compressed, keeps its content type and reports a matching length. The other checks that
 * requests with no body, or with a Content-Encoding already set, pass through unchanged.
 */
package app.net.gzip

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.GzipSource
import okio.Okio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class GzipInterceptorTest {

    /** Sends the request through the interceptor and returns what would go on the wire. */
    private fun send(request: Request): Request {
        // Assigned inside the lambda. execute is synchronous, so sent is set before send returns.
        var sent: Request? = null
        val client = OkHttpClient.Builder()
            .addInterceptor(GzipInterceptor())
            .addInterceptor(Interceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, "")).build()
            })
            .build()
        // The last interceptor answers without calling proceed, so the loopback URL is never
        // dialled. close releases the response.
        client.newCall(request).execute().close()
        return sent!!
    }

    @Test
    fun bodyIsSentCompressedWithItsLength() {
        val text = "hello hello hello hello hello"
        val sent = send(Request.Builder().url("http://127.0.0.1/x")
            .post(RequestBody.create(MediaType.parse("text/plain"), text)).build())

        assertEquals("gzip", sent.header("Content-Encoding"))
        assertEquals("text/plain; charset=utf-8", sent.body()!!.contentType().toString())
        val wire = Buffer().also { sent.body()!!.writeTo(it) }
        // contentLength has to equal the compressed byte count, not the 29 characters of plain
        // text. The interceptor must therefore know the compressed size before the body is
        // written.
        assertEquals(wire.size(), sent.body()!!.contentLength())
        assertEquals(text, Okio.buffer(GzipSource(wire)).readUtf8())
    }

    @Test
    fun requestsWithoutBodyOrAlreadyEncodedAreLeftAlone() {
        val get = send(Request.Builder().url("http://127.0.0.1/x").build())
        assertNull(get.header("Content-Encoding"))

        val body = RequestBody.create(MediaType.parse("text/plain"), "x")
        val encoded = send(Request.Builder().url("http://127.0.0.1/x").header("Content-Encoding", "br").post(body).build())
        assertEquals("br", encoded.header("Content-Encoding"))
        // assertSame shows that the very same body object was passed on, not a wrapped copy.
        assertSame(body, encoded.body())
    }
}
