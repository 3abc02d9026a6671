/*
 * An OkHttp interceptor that swaps each outgoing request body for a gzip-compressed, pre-buffered
 * one before passing the request down the chain.
 */
package app.net.gzip;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Sends request bodies gzip-compressed ("Content-Encoding: gzip"). The compressed body is
 * buffered first, so the request carries its length. Requests without a body, or already encoded,
 * go out unchanged.
 */
public class GzipInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // Skipping bodies that already carry Content-Encoding keeps an encoded body from being
        // compressed twice.
        if (original.body() == null || original.header("Content-Encoding") != null) {
            return chain.proceed(original);
        }
        RequestBody gzip = new GzipRequestBody(this, original.body());
        Buffer buffer = new Buffer();
        // Compression runs once here, into the buffer, before the request proceeds; the buffer
        // then travels with the new body.
        gzip.writeTo(buffer);
        Request compressed = original.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(original.method(), new BufferedRequestBody(this, gzip, buffer))
                .build();
        return chain.proceed(compressed);
    }
}
