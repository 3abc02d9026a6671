package com.liulishuo.kion.network

import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.base.ContextHelper
import com.liulishuo.kion.base.config.DebugConfig
import com.liulishuo.kion.base.config.EnvResolver
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * API 客户端
 */
object ApiClient {

    private val httpClient: OkHttpClient

    private val rxRetrofitBuilder: Retrofit.Builder
    private val plainRetrofitBuilder: Retrofit.Builder

    private val primaryRetrofit: Retrofit
    private val secondaryRetrofit: Retrofit
    private val plainRetrofit: Retrofit
    private val docRetrofit: Retrofit

    init {
        // 初始化 OkHttpClient
        var httpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)

        // 为开发环境设置超时时间
        if (EnvResolver.isDevEnv()) {
            // Setters replace earlier values, so in the dev environment the read timeout comes
            // from DebugConfig instead of 30 seconds.
            httpClientBuilder = httpClientBuilder
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(DebugConfig.debugReadTimeout, TimeUnit.SECONDS)
        }

        // 添加拦截器
        httpClientBuilder = httpClientBuilder
            .addInterceptor(RefreshTokenInterceptor())
            .addInterceptor(TokenInterceptor())
            .addInterceptor(
                DeviceHeaderInterceptor(
                    ContextHelper.getDeviceId(KionApplicationContext.application),
                    ContextHelper.getSdeviceId(KionApplicationContext.application)
                )
            )
            .addInterceptor(HeadersInterceptor(buildHeaders()))
            .addInterceptor(
                HttpLoggingInterceptor(NetworkLogger())
                    .apply { level = HttpLoggingInterceptor.Level.BODY }
            )

        // Application interceptors run in the order added, so the logger, added last, records the
        // headers set by all earlier ones. All four Retrofit instances share this client.
        httpClient = httpClientBuilder.build()

        // 初始化 Retrofit
        rxRetrofitBuilder = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(
                    io.reactivex.schedulers.Schedulers.io()
                )
            )
            .client(httpClient)

        // This builder has no RxJava call adapter, so its services return Retrofit's own Call
        // type.
        plainRetrofitBuilder = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)

        // baseUrl replaces the builder's previous value, so each build must follow its own baseUrl
        // call.
        primaryRetrofit = rxRetrofitBuilder
            .baseUrl(EnvResolver.getChunkingUrl())
            .build()

        secondaryRetrofit = rxRetrofitBuilder
            .baseUrl(EnvResolver.getKionUrl())
            .build()

        plainRetrofit = plainRetrofitBuilder
            .baseUrl(EnvResolver.getKionUrl())
            .build()

        docRetrofit = rxRetrofitBuilder
            .baseUrl("http://docs.example")
            .build()
    }

    /**
     * 构建 HTTP 请求头
     */
    private fun buildHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["User-Agent"] = ContextHelper.getUserAgent(KionApplicationContext.application)
        headers["Accept-Language"] = "zh-CN"
        // Read once when the headers are built, e.g. "Asia/Shanghai", so a later change to the
        // default zone is not sent.
        headers["X-Time-Zone"] = TimeZone.getDefault().id
        return headers
    }

    /**
     * 使用主地址创建服务
     */
    fun <T> createService(serviceClass: Class<T>): T {
        return primaryRetrofit.create(serviceClass)
    }

    /**
     * 根据环境创建服务
     */
    fun <T> createEnvService(serviceClass: Class<T>): T {
        // Every non-production environment, including dev, goes to docRetrofit. This is the only
        // place docRetrofit is used.
        return if (EnvResolver.isProductionEnv()) {
            secondaryRetrofit.create(serviceClass)
        } else {
            docRetrofit.create(serviceClass)
        }
    }

    /**
     * 创建基础服务
     */
    fun <T> createSecondaryService(serviceClass: Class<T>): T {
        return secondaryRetrofit.create(serviceClass)
    }

    /**
     * 创建普通服务（不使用 RxJava）
     */
    fun <T> createPlainService(serviceClass: Class<T>): T {
        return plainRetrofit.create(serviceClass)
    }
}
