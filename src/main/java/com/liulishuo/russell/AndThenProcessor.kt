package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try

/**
 * Represent a [Processor] that runs [source] and then the function [transform] on the
 * outcome of [source].
 *
 * When the input function [transform] throws or fails, the source of failure should be
 * forwarded to downstream.
 */
internal class AndThenProcessor<A, T, R>(
        private val source: Processor<A, T>,
        private val transform: (AuthFlow, Try<T>) -> Try<R>
) : Processor<A, R>() {
    override fun invoke(request: ProcessorSuccess<A>, adapter: AuthFlow, context: Context, onComplete: (Try<ProcessorSuccess<R>>) -> Unit): () -> Unit {
        // Holds the source's cancel handle; once it is disposed, the source's callback below does
        // nothing.
        val outerSub = CompositeDisposable()

        outerSub += source.invoke(request, adapter, context) { inner ->
            if (!outerSub.isDisposed) {
                // A throw from transform becomes Left here, so it reaches onComplete instead of
                // escaping into the source's callback.
                val result: Either<Throwable, Try<R>> = try {
                    // hand only the upstream result (or its failure) to the transform
                    val st: Try<T> = when (inner) {
                        is Right -> Right(inner.value.result)
                        is Left -> inner
                    }
                    Right(transform(adapter, st))
                } catch (e: Throwable) {
                    Left(e)
                }
                val transformed: Try<R> = when (result) {
                    is Left -> result
                    is Right -> result.value
                }
                // Any failure passes through unchanged; success is rebuilt from inner via
                // withValue.
                val nextSig: Try<ProcessorSuccess<R>> = when (transformed) {
                    is Left -> transformed
                    is Right -> inner.withValue(transformed.value)
                }
                onComplete(nextSig)
            }
        }

        return outerSub
    }
}
