/*
 * Builds the shared Retrofit instance for the main API and a separate plain OkHttp client for
 * token refresh requests. The API client runs every call through the refresh and token
 * interceptors first, then device and default headers, then body logging. The plain client keeps
 * only the header and logging layers, so a refresh request cannot loop back into the refresh
 * logic.
 */
package com.liulishuo.kion.network

import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.base.ContextHelper
import com.liulishuo.kion.base.config.EnvResolver
import io.reactivex.schedulers.Schedulers
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Deprecated(message = "", replaceWith = kotlin.ReplaceWith(expression = "RetrofitManagerV2", imports = []))
object RetrofitManager {

    /**
     * Built once in init, on first access of the object; its client, default headers and
     * interceptor instances then live for the rest of the process.
     */
    private val retrofit: Retrofit

    init {

        // The call adapter subscribes returned RxJava streams on the IO scheduler, so callers need
        // not add subscribeOn for network work.
        retrofit = Retrofit.Builder()
            .baseUrl(EnvResolver.getKionUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(
                    Schedulers.io()
                )
            )
            .client(buildApiClient())
            .build()
    }

    /**
     * 默认 headers（User-Agent / Accept-Language / X-Time-Zone）—— plain 与 api 两个 client 共用。
     */
    private fun buildDefaultHeaders(): Map<String, String> = hashMapOf<String, String>().apply {
        // Values are read when a client is built: the time zone ID is fixed once for the API
        // client but read again for each plain client.
        put("User-Agent", ContextHelper.getUserAgent(KionApplicationContext.application))
        put("Accept-Language", "zh-CN")
        put("X-Time-Zone", TimeZone.getDefault().id)
    }

    /**
     * Interceptors run in the order added, so RefreshTokenInterceptor wraps the rest and each of
     * its sends and retries passes through them; logging, added last, sees the final headers.
     */
    private fun buildApiClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(RefreshTokenInterceptor())
            .addInterceptor(TokenInterceptor())
            .addInterceptor(
                DeviceHeaderInterceptor(
                    ContextHelper.getDeviceId(KionApplicationContext.application),
                    ContextHelper.getSdeviceId(KionApplicationContext.application),
                ),
            )
            .addInterceptor(HeadersInterceptor(buildDefaultHeaders()))
            .addInterceptor(HttpLoggingInterceptor(NetworkLogger()).apply { level = HttpLoggingInterceptor.Level.BODY })
            .build()
    }

    /** Create API service on the shared Retrofit instance. */
    fun <T> createService(serviceClass: Class<T>): T = retrofit.create(serviceClass)

    /**
     * 创建一个"干净"的 OkHttpClient：只带 DeviceHeader / headers / logging 这几层拦截器，
     * **不带** RefreshTokenInterceptor / TokenInterceptor，供刷新 token 的请求本身使用。
     */
    fun createPlainClient(): OkHttpClient {
        // Each call builds a new client with a 30 second read timeout instead of 15; logging is a
        // network interceptor, so it records the request as sent.
        return OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(
                DeviceHeaderInterceptor(
                    ContextHelper.getDeviceId(KionApplicationContext.application),
                    ContextHelper.getSdeviceId(KionApplicationContext.application),
                ),
            )
            .addInterceptor(HeadersInterceptor(buildDefaultHeaders()))
            .addNetworkInterceptor(HttpLoggingInterceptor(NetworkLogger()).apply { level = HttpLoggingInterceptor.Level.BODY })
            .build()
    }
}
