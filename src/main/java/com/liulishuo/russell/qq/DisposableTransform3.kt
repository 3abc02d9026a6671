/*
 * Runs an inner Processor and converts its T outcome to R with a transform that also sees
 * failures. The callback receives the transformed result, and nothing is forwarded once the
 * returned disposable reports disposal.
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

class DisposableTransform3<A, T, R>(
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
                        // transform is given Right(result) for a success or the upstream Left
                        // unchanged; for example, Right(3) transformed into Right(true) is passed
                        // to withValue on the original success before the callback fires.
                        transform(flow, when (it) {
                            is Right -> Right(it.value.result)
                            is Left -> it
                        })
                    } catch (t: Throwable) {
                        // A throwing transform is reported as Left(t) rather than propagating out
                        // of the upstream callback.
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
