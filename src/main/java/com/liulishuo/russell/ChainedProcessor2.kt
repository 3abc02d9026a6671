/*
 * Runs outer, then passes its Right result or its Left failure to transform under the auth
 * context, and reports what transform returns through callback. Any exception thrown by transform
 * is turned into a Left instead of escaping.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Runs [outer] and hands its result, or its failure, to [transform] with the auth context.
 */
class ChainedProcessor2<T, R, A>(private val outer: Processor<T, R>, private val transform: AuthContext.(Either<Throwable, R>) -> Either<Throwable, A>) :
        Processor<T, A>() {

    override fun invoke(success: ProcessorSuccess<T>, context: AuthContext, android: Context, callback: (Either<Throwable, ProcessorSuccess<A>>) -> Unit): () -> Unit {

        val disposable = CompositeDisposable()

        // The callback is guarded, so a result that arrives after the returned composite is
        // disposed is dropped without calling callback.
        disposable.addOrDispose(outer(success, context, android, { inner: Either<Throwable, ProcessorSuccess<R>> ->
            if (!disposable.isDisposed) {
                // A thrown error and a Left returned by transform both end as Left. For example,
                // if transform throws e, result is Left(e), transformed is Left(e), and callback
                // receives Left(e).
                val result: Either<Throwable, Either<Throwable, A>> = try {
                    val input: Either<Throwable, R> = when (inner) {
                        is Right -> Right(inner.value.result)
                        is Left -> inner
                    }
                    Right(transform(context, input))
                } catch (error: Throwable) {
                    Left(error)
                }
                val transformed: Either<Throwable, A> = when (result) {
                    is Left -> result
                    is Right -> result.value
                }
                val finalResult: Either<Throwable, ProcessorSuccess<A>> = when (transformed) {
                    is Left -> transformed
                    is Right -> inner.withValue(transformed.value)
                }
                callback(finalResult)
            }
        }))

        return disposable
    }
}
