/*
 * Chains a post-step onto another processor: its success result or its failure goes to transform
 * along with the flow, and the answer reaches the caller's callback. An exception thrown by
 * transform is reported as a Left.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Runs [processor] and passes its outcome through [transform], reporting failures of either step.
 */
class AndThenProcessor2(private val processor: Processor<Any?, Any?>, val transform: (AuthFlow, Either<Throwable, Any?>) -> Either<Throwable, Any?>): Processor<Any?, Any?>() {
    override fun invoke(p1: ProcessorSuccess<Any?>, p2: AuthFlow, p3: Context, p4: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit): () -> Unit {
        val c = CompositeDisposable()
        c.addOrDispose(processor(p1, p2, p3) { inner: Either<Throwable, ProcessorSuccess<Any?>> ->
            if (!c.isDisposed) {
                val transformed: Either<Throwable, Either<Throwable, Any?>> = try {
                    val input: Either<Throwable, Any?> = when (inner) {
                        is Right -> Right(inner.value.result)
                        is Left -> inner
                    }
                    Right(transform(p2, input))
                } catch (e: Throwable) {
                    Left(e)
                }
                // Merges the try outcome with transform's own Either, so a thrown exception and a
                // returned Left both reach p4 as a Left.
                val flattened: Either<Throwable, Any?> = when (transformed) {
                    is Left -> transformed
                    is Right -> transformed.value
                }
                p4(when (flattened) {
                    is Left -> flattened
                    is Right -> inner.withValue(flattened.value)
                })
            }
        })
        return c
    }
}
