/*
 * OkHttp interceptor that reads the session token for each request, so a refreshed token is used
 * on the next call.
 */
package com.liulishuo.kion.network

import com.liulishuo.kion.util.session.UserSession
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class TokenInterceptor : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val newBuilder = chain.request().newBuilder()

    // The token is sent twice: as is in the token header, and with a Bearer prefix in
    // Authorization.
    val token = UserSession.getToken()
    newBuilder.addHeader("token", token)
    newBuilder.addHeader("Authorization", "Bearer $token")

    return chain.proceed(newBuilder.build())
  }
}
