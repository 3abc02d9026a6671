/*
 * Implements AuthFlow against a StubServer, which is started on construction unless one is passed
 * in, with a fixed pool id and device id. It offers blocking helpers over the SDK's RxJava2 API:
 * run waits on the Single for its value, while error waits up to 10 s and, through single(),
 * requires exactly one error, so a call that succeeds fails there.
 */
package com.liulishuo.russell

import android.content.Context
import com.google.gson.Gson
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.api.rxjava2.asRxJava2Api
import com.liulishuo.russell.network.AuthNetwork
import com.liulishuo.russell.okhttp3.OkHttpNetwork
import okhttp3.OkHttpClient
import okhttp3.Request
import stubserver.StubServer
import java.util.concurrent.TimeUnit

/** The SDK pointed at the loopback auth server, as an app's AuthEnv would set it up. */
class RussellTestEnv(val server: StubServer = StubServer().apply { start() }) : AuthFlow {
    override val poolId = "kion-test"
    override val baseURL: String = server.baseUrl
    override val network: AuthNetwork = OkHttpNetwork(Request.Builder(), OkHttpClient(), Gson())
    override fun getDeviceId(context: Context) = "device-1"

    val api: RxJava2Api = asRxJava2Api()

    fun <A, B> run(processor: Processor<A, B>, input: A, context: Context): B =
        with(api) { processor.toSingle(input, context).blockingGet() }

    /** The error [processor] fails with on [input]. */
    fun <A, B> error(processor: Processor<A, B>, input: A, context: Context): Throwable =
        with(api) { processor.toSingle(input, context) }.test().awaitDone(10, TimeUnit.SECONDS).errors().single()
}
