/*
 * Replays a request body whose bytes are already held in an okio Buffer, reporting the exact
 * buffered size as its length.
 */
package app.net.gzip;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

class BufferedRequestBody extends RequestBody {

    final GzipInterceptor             outer;

    final RequestBody                 body;

    final Buffer                      buffer;

    BufferedRequestBody(GzipInterceptor outer, RequestBody body, Buffer buffer){
        super();
        this.outer = outer;
        this.body = body;
        this.buffer = buffer;
    }

    @Override
    public long contentLength() {
        return buffer.size();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // snapshot copies the bytes without consuming the buffer, so the body can be written more
        // than once, as on a retry.
        sink.write(buffer.snapshot());
    }

}
