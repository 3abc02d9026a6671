/*
 * Applies the DNS and authenticator set on LingoNet.Builder to the OkHttp builder, then delegates
 * to the wrapped overrider, which may replace them. Settings left null do not touch the builder.
 */
package app.res

import okhttp3.OkHttpClient

internal class OkHttpOverrideAdapter(
        private val lingoBuilder: LingoNet.Builder,
        private val okHttpOverrider: LingoNet.OkHttpOverrider?
) : LingoNet.OkHttpOverrider {
    override fun overrideOkHttp(okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
        var builder = okHttpBuilder
        lingoBuilder.dns?.apply { builder.dns(this) }
        lingoBuilder.authenticator?.apply { builder.authenticator(this) }

        okHttpOverrider?.apply { builder = this.overrideOkHttp(builder) ?: builder }

        return builder
    }
}
