/*
 * Adds an Authorization header from the uploader to every request that passes through OkHttp, then
 * hands the rebuilt request down the chain.
 */
package com.liulishuo.thanossdk.network

import okhttp3.Interceptor
import okhttp3.Response

internal class AuthorizationInterceptor(
  private val uploader: ThanosUploader,
) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val original = chain.request()

    val requestBuilder = original.newBuilder().method(original.method(), original.body())
    // header() replaces any existing Authorization value rather than adding a second one, and the
    // value is rebuilt on each call.
    requestBuilder.header("Authorization", uploader.buildBasicAuth())

    return chain.proceed(requestBuilder.build())
  }

}
