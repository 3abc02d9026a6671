/*
 * Wraps a Processor so that its T result, or its error, is fed through transform to produce R for
 * the caller. Delivery is guarded by the CompositeDisposable that invoke returns, so callbacks
 * after disposal are ignored.
 */
package com.liulishuo.russell.qq

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.Processor
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.withValue

class DisposableTransform4<A, T, R>(
    private val processor: Processor<A, T>,
    private val transform: (AuthFlow, Either<Throwable, T>) -> Either<Throwable, R>
) : Processor<A, R>() {
    override fun invoke(
        success: ProcessorSuccess<A>,
        flow: AuthFlow,
        context: Context,
        callback: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
    ): () -> Unit {
        val disposable = CompositeDisposable()
        disposable.addOrDispose(
            processor.invoke(success, flow, context) { it ->
                if (!disposable.isDisposed) {
                    try {
                        // A success is unwrapped to its result before transform runs, and errors
                        // arrive as the upstream Left; a Right from transform, e.g. Right("x")
                        // from Right(1), is re-wrapped via withValue.
                        transform(flow, when (it) {
                            is Right -> Right(it.value.result)
                            is Left -> it
                        })
                    } catch (t: Throwable) {
                        // A failure inside transform surfaces as Left(t) through the same callback
                        // instead of as a thrown exception.
                        Left(t)
                    }.let { v ->
                        val value = if (v is Right) {
                            it.withValue(v.value)
                        } else
                            v

                        callback(value as Either<Throwable, ProcessorSuccess<R>>)
                    }
                }
            }
        )
        return disposable
    }
}
