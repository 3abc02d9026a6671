/*
 * OkHttp interceptor that copies each outgoing request, adds device and app headers, and passes
 * the copy down the chain.
 */
package com.liulishuo.kion.network

import com.liulishuo.kion.util.session.UserSession
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class DeviceHeaderInterceptor(private val deviceId: String, private val sDeviceId: String) : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val newBuilder = chain.request().newBuilder()

    UserSession.getToken()

    // addHeader appends, so a header already on the request with the same name is kept and the new
    // value is added beside it.
    newBuilder.addHeader("deviceId", deviceId)
    newBuilder.addHeader("sDeviceId", sDeviceId)
    newBuilder.addHeader("appid", AppConstants.APP_ID)

    return chain.proceed(newBuilder.build())
  }
}
