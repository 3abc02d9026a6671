/*
 * Wraps a processor so that each result it reports passes through a transform before it reaches
 * the caller, and the transform also sees the current AuthFlow. The payload of a success is taken
 * out, transformed and put back with withValue. Failures are passed to the transform too. An
 * exception thrown by the transform is reported as a Left.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class ContextualProcessor(
    private val processor: Processor<Any?, Any?>,
    private val transform: (AuthFlow, Either<Throwable, Any?>) -> Either<Throwable, Any?>
) : Processor<Any?, Any?>() {

    override fun invoke(
        input: ProcessorSuccess<Any?>,
        authFlow: AuthFlow,
        context: Context,
        callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
    ): () -> Unit {
        // The inner processor's cancel handle is added to d through addOrDispose, and d is what
        // the caller gets back; once d is disposed, the isDisposed check drops any late result so
        // the callback is not called.
        val d = CompositeDisposable()
        d.addOrDispose(processor.invoke(input, authFlow, context) { v ->
            if (d.isDisposed) return@invoke

            // A transform that throws is reported as Left
            val attempt: Either<Throwable, Either<Throwable, Any?>> = try {
                val mapped: Either<Throwable, Any?> = when (v) {
                    is Right -> Right(v.value.result)
                    is Left -> v
                }
                Right(transform(authFlow, mapped))
            } catch (throwable: Throwable) {
                Left(throwable)
            }

            val transformed: Either<Throwable, Any?> = when (attempt) {
                is Left -> attempt
                is Right -> attempt.value
            }

            val out: Either<Throwable, ProcessorSuccess<Any?>> = when (transformed) {
                is Left -> transformed
                is Right -> v.withValue(transformed.value)
            }

            callback(out)
        })
        return d
    }

}
