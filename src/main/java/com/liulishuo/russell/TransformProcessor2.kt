/*
 * Chains a post-step onto another processor: it runs first, hands first's result or error to
 * transform, and completes with transform's outcome. A throwing transform becomes Left, and
 * nothing is reported once the returned disposable is disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class TransformProcessor2(
  private val first: Processor<Any, out Any>,
  private val transform: (AuthContext, Either<Throwable, out Any>) -> Either<Throwable, Any>
) : Processor<Any, Any>() {
  override fun invoke(
    success: ProcessorSuccess<Any>,
    env: AuthContext,
    context: Context,
    completion: (Either<Throwable, ProcessorSuccess<Any>>) -> Unit
  ): () -> Unit {
    val disposable = CompositeDisposable()
    // first's cancel handle goes into the same disposable, so disposing the returned handle also
    // cancels the inner run.
    disposable.addOrDispose(first(success, env, context) { inner ->
      if (!disposable.isDisposed) {
        // transform 中抛出的异常会被转为 Left
        val attempt: Either<Throwable, Either<Throwable, Any>> = try {
          // Only the result value of a success is passed to transform; a Left error is passed as
          // is.
          val either = when (inner) {
            is Right -> Right(inner.value.result)
            is Left -> inner
          }
          Right(transform(env, either))
        } catch (e: Throwable) {
          Left(e)
        }
        // Flattens the two layers, so an exception thrown by transform and a Left returned by it
        // both end up as Left.
        val transformed = when (attempt) {
          is Left -> attempt
          is Right -> attempt.value
        }
        // A Right value goes through inner.withValue, so it is combined with first's original
        // outcome rather than completed bare.
        val result = when (transformed) {
          is Left -> transformed
          is Right -> inner.withValue(transformed.value)
        }
        completion(result)
      }
    })
    return disposable
  }
}
