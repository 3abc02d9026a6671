package com.liulishuo.russell.api.predef

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Processor
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.withValue

/**
 * Runs [processor] and passes the result of its success (or its error) to [transform].
 * A thrown error or a Left from [transform] is emitted as is, a Right value is set
 * on the original success before it is emitted.
 */
class TransformPredefSecond<A, T, R>(
    private val processor: Processor<A, T>,
    private val transform: AuthFlow.(Either<Throwable, T>) -> Either<Throwable, R>
) : Processor<A, R>() {
    override fun invoke(
        success: ProcessorSuccess<A>,
        authFlow: AuthFlow,
        context: Context,
        emitter: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
    ): () -> Unit {
        val compositeDisposable = CompositeDisposable()
        // Results arriving after disposal are dropped, so the emitter is never called once the
        // caller has cancelled.
        compositeDisposable.addOrDispose(processor(success, authFlow, context) { either ->
            if (!compositeDisposable.isDisposed) {
                val newEither = try {
                    val sourceValue = when (either) {
                        is Right -> Right(either.value.result)
                        is Left -> either
                    }
                    // A throw here becomes Left(t) in the catch below, so the emitter sees an
                    // error rather than an uncaught exception.
                    Right(authFlow.transform(sourceValue))
                } catch (t: Throwable) {
                    Left(t)
                }.let { outerEither ->
                    when (outerEither) {
                        is Left -> outerEither
                        is Right -> outerEither.value
                    }
                }.let { innerEither ->
                    when (innerEither) {
                        is Left -> innerEither
                        is Right -> either.withValue(innerEither.value)
                    }
                }
                emitter(newEither)
            }
        })
        return compositeDisposable
    }
}
