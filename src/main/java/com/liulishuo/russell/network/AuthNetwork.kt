/*
 * Defines the transport contract, where a request description goes in and the typed result or
 * failure comes back asynchronously through a callback.
 */
package com.liulishuo.russell.network

import android.content.Context
import com.liulishuo.russell.internal.Disposable
import com.liulishuo.russell.internal.Either

interface AuthNetwork {

    /**
     * responseClass carries B at runtime, so an implementation can decode into that type despite
     * generic erasure.
     */
    data class Params<A, B>(
        val method: String,
        val url: String,
        val headers: Map<String, String>,
        val payload: A,
        val responseClass: Class<B>
    )

    fun <A, B : Any> send(params: Params<A, B>, context: Context, callback: (Either<Throwable, B>) -> Unit): Disposable
}
