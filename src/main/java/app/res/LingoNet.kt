/*
 * Builds one OkHttpClient and one Retrofit from a base URL, shared headers and query parameters,
 * and creates Retrofit services from them. The constructor first adds HeaderQueryInterceptor. An
 * optional OkHttpOverrider can then reshape the OkHttp builder, and Retrofit is built on the
 * resulting client, where an optional RetrofitOverrider can reshape it. The nested Builder
 * collects the settings and always wraps its OkHttp overrider in OkHttpOverrideAdapter, so that
 * DNS and the authenticator reach the client. getService reuses the shared Retrofit, or derives a
 * per-call copy when overriders are passed.
 */
package app.res

import okhttp3.Authenticator
import okhttp3.Dns
import okhttp3.Headers
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class LingoNet(
        baseUrl: String,
        headers: Headers? = null,
        queries: Map<String, String>? = null,
        retrofitOverrider: RetrofitOverrider? = null,
        okHttpOverrider: OkHttpOverrider? = null
) {

        /**
         * These are mutable and read by the interceptor at request time, so assigning new values
         * changes later requests without rebuilding the client.
         */
        var headers: Headers? = null
        var queries: Map<String, String>? = null

        val okHttpClient: OkHttpClient
        private val retrofit: Retrofit

        init {
                this.headers = headers
                this.queries = queries
                var builder = OkHttpClient.Builder()
                // The interceptor is added before the overrider runs, so the overrider receives a
                // builder that already carries it and keeps it unless it returns a different
                // builder.
                builder.addInterceptor(HeaderQueryInterceptor(this))

                if (null != okHttpOverrider) {
                    // If a Java implementation returns null, the elvis falls back to the original
                    // builder.
                    builder = okHttpOverrider.overrideOkHttp(builder) ?: builder
                }
                okHttpClient = builder.build()

                var retrofitBuilder = Retrofit.Builder().baseUrl(baseUrl)
                        .client(okHttpClient)

                if (null != retrofitOverrider) {
                    retrofitBuilder = retrofitOverrider.overrideRetrofit(retrofitBuilder) ?: retrofitBuilder
                }
                retrofit = retrofitBuilder.build()
        }

        /**
         * Creates the service, optionally from a Retrofit rebuilt with the given overriders.
         */
        fun <T> getService(
                serviceClass: Class<T>,
                okHttpOverrider: OkHttpOverrider? = null,
                retrofitOverrider: RetrofitOverrider? = null
        ): T {
                // With only an okHttpOverrider, the client is derived from
                // okHttpClient.newBuilder(), which keeps the existing interceptors, and Retrofit
                // keeps its base URL. With no overrider, the shared Retrofit is reused and nothing
                // new is built.
                val serviceRetrofit = if (okHttpOverrider != null) {
                        val retrofitBuilder = this.retrofit.newBuilder()
                        retrofitBuilder.client(okHttpOverrider.overrideOkHttp(okHttpClient.newBuilder()).build())
                        (retrofitOverrider?.overrideRetrofit(retrofitBuilder) ?: retrofitBuilder).build()
                } else if (retrofitOverrider != null) {
                        retrofitOverrider.overrideRetrofit(this.retrofit.newBuilder()).build()
                } else {
                        this.retrofit
                }
                return serviceRetrofit.create(serviceClass)
        }

        /**
         * OkHttp 的覆盖，比如 Auth 之类的
         */
        interface OkHttpOverrider {
                /**
                 * @return 返回新的 Builder
                 */
            fun overrideOkHttp(okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder
        }

        /**
         * Retrofit 的覆盖
         */
        interface RetrofitOverrider {
                /**
                 * @return 返回新的 Builder
                 */
            fun overrideRetrofit(retrofitBuilder: Retrofit.Builder): Retrofit.Builder
        }

        class Builder {

                /**
                 * This is lateinit, so calling build() before baseUrl() throws
                 * UninitializedPropertyAccessException.
                 */
                private lateinit var baseUrl: String

                private var headers: Headers? = null
                private var queries: Map<String, String>? = null
                private var retrofitOverrider: RetrofitOverrider? = null
                private var okHttpOverrider: OkHttpOverrider? = null

                /**
                 * Internal so that OkHttpOverrideAdapter can read it while preparing the client
                 * builder.
                 */
                internal var dns: Dns? = null

                internal var authenticator: Authenticator? = null

                fun authenticator(authenticator: Authenticator): LingoNet.Builder {
                        this.authenticator = authenticator
                        return this
                }

                fun baseUrl(baseUrl: String): LingoNet.Builder {
                        this.baseUrl = baseUrl
                        return this
                }

                fun build(): LingoNet {
                        // Wraps any user overrider so that dns and authenticator are applied first
                        // and the user overrider runs afterwards.
                        okHttpOverrider = OkHttpOverrideAdapter(this, okHttpOverrider)
                        return LingoNet(baseUrl, headers, queries, retrofitOverrider, okHttpOverrider)
                }

                fun dns(dns: Dns): Builder {
                        this.dns = dns
                        return this
                }

                fun headers(headers: Headers): LingoNet.Builder {
                        this.headers = headers
                        return this
                }

                fun queries(queries: Map<String, String>): LingoNet.Builder {
                        this.queries = queries
                        return this
                }

                fun retrofitOverrider(retrofitOverrider: RetrofitOverrider): LingoNet.Builder {
                        this.retrofitOverrider = retrofitOverrider
                        return this
                }

                fun okHttpOverrider(okHttpOverrider: OkHttpOverrider): LingoNet.Builder {
                        this.okHttpOverrider = okHttpOverrider
                        return this
                }
        }

}
