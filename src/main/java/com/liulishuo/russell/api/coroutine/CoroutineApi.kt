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
import com.liulishuo.russell.AuthFlow
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

interface CoroutineApi : AuthContext {
    /**
     * Runs the processor and suspends until its callback delivers a result.
     */
    suspend operator fun <D : Descriptor, A, B> Processor<in A, B>.invoke(
        input: A,
        android: Context,
        consumeDisposable: Disposable.() -> Unit = {}
    ): B {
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
            }.consumeDisposable()
        }
    }
}

/**
 * Bound reference to this stack's defer, usable as a plain function.
 */
fun Stack.asDefer(): (() -> Unit) -> Unit = ::defer

/**
 * Wraps this [AuthFlow] in a [CoroutineApi].
 */
fun AuthFlow.stack(): CoroutineApi = CoroutineApiDelegate(this)

/**
 * Runs [block] with a [Stack] in [async].
 * Defer blocks run when the [Deferred] completes, cancel blocks run first when it is cancelled.
 */
fun <T> CoroutineScope.withStack(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.(Stack) -> T
): Deferred<T> {
    val stack = Stack.Ops()

    val deferred = async(context, start) {
        return@async block(stack)
    }

    deferred.invokeOnCompletion {
        // Cancellation passes a CancellationException and success passes null, so cancel blocks
        // run only on cancellation, and always before defers.
        if (it is CancellationException) {
            stack.clearOnCancellations()
        }

        // Runs after success, failure or cancellation.
        stack.clearDefers()
    }
    return deferred
}

/**
 * Returns [Stack.onCancel] as a function.
 */
fun Stack.asOnCancel(): (() -> Unit) -> Unit = ::onCancel
