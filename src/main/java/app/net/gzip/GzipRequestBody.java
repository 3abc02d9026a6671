/*
 * Gzip-compresses another request body on the fly as it is written, keeping that body's content
 * type.
 */
package app.net.gzip;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

class GzipRequestBody extends RequestBody {

    final GzipInterceptor             outer;

    final RequestBody                 body;

    GzipRequestBody(GzipInterceptor outer, RequestBody body){
        super();
        this.outer = outer;
        this.body = body;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink gzip = Okio.buffer(new GzipSink(sink));
        body.writeTo(gzip);
        // Closing the gzip stream flushes the remaining compressed data and writes the gzip
        // trailer; without it the output would be truncated.
        gzip.close();
    }

    // The compressed length is not known in advance.
    @Override
    public long contentLength() {
        return -1;
    }
}
