/*
 * Copies the shared headers and query parameters held by a LingoNet onto every outgoing request,
 * then passes the rebuilt request down the OkHttp chain.
 */
package app.res

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 客户端通用的 Query 和 Header 拦截器.
 */
internal class HeaderQueryInterceptor(private val lingoNet: LingoNet) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // These are read on each request, so reassigning lingoNet.headers or queries takes effect
        // on the next call. addHeader and addQueryParameter append rather than replace.
        val headers = lingoNet.headers
        if (headers != null) {
            for (i in 0 until headers.size()) {
                requestBuilder.addHeader(headers.name(i), headers.value(i))
            }
        }

        val urlBuilder = chain.request().url().newBuilder()
        lingoNet.queries?.forEach {
            urlBuilder.addQueryParameter(it.key, it.value)
        }

        val request = requestBuilder.url(urlBuilder.build()).build()
        return chain.proceed(request)
    }
}
