package com.liulishuo.russell.api.coroutine

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.Processor
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Disposable
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

interface CoroutineApi : AuthContext {
    /**
     * Runs the processor and suspends until its callback delivers a result.
     */
    suspend operator fun <D : Descriptor, A, B> Processor<in A, B>.invoke(
        input: A,
        android: Context,
        consumeDisposable: Disposable.() -> Unit = {}
    ): B {
        consumeDisposable(CompositeDisposable())
        // The callback must fire exactly once; a second resume on this continuation throws
        // IllegalStateException.
        return suspendCoroutine { continuation ->
            process(input, android) {
                // A Left is rethrown at the suspension point, so callers handle failures with
                // try/catch rather than Either.
                when (it) {
                    is Left -> continuation.resumeWithException(it.value)
                    is Right -> continuation.resume(it.value)
                }
            }
        }
    }
}
