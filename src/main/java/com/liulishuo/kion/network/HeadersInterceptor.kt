/*
 * OkHttp interceptor that adds every entry of a fixed header map to each outgoing request.
 */
package com.liulishuo.kion.network

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class HeadersInterceptor(private val headers: Map<String, String>) : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {

    val newBuilder = chain.request().newBuilder()
    // addHeader appends, so a name already on the request appears twice; an empty map sends the
    // request unchanged.
    for (entry in this.headers.entries) {
      newBuilder.addHeader(entry.key, entry.value)
    }

    return chain.proceed(newBuilder.build())
  }
}
