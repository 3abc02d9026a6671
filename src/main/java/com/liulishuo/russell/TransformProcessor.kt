/*
 * Runs an inner processor and passes its outcome through a transform before handing it to the
 * callback. Transform failures, whether thrown or returned as Left, become the callback's Left.
 */
package com.liulishuo.russell

import android.content.Context

import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class TransformProcessor(
  private val processor: Processor<Any?, Any?>,
  private val transform: (
    authFlow: AuthFlow,
    providedSuccess: Either<Throwable, Any?>
  ) -> Either<Throwable, Any?>
) : Processor<Any?, Any?>() {
  override fun invoke(
    success: ProcessorSuccess<Any?>,
    context: AuthFlow,
    android: Context,
    callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): () -> Unit {
    // Holds the inner processor's disposer; the returned handle and the isDisposed check both use
    // it.
    val disposable = CompositeDisposable()
    disposable.addOrDispose(
      processor(
        success,
        context,
        android
      ) { either: Either<Throwable, ProcessorSuccess<Any?>> ->
        if (!disposable.isDisposed) {
          var transformResult: Either<Throwable, Any?> = try {
            // On success the transform gets the bare result, not the ProcessorSuccess wrapper. On
            // failure it gets the inner Left unchanged.
            val providedSuccess = when (either) {
              is Right -> Right((either.value as ProcessorSuccess<Any?>).result)
              is Left -> either
            }
            // The transform's Either is wrapped in Right only so it shares this try; lines below
            // unwrap it.
            Right(transform(context, providedSuccess))
          } catch (e: Throwable) {
            Left(e)
          }
          if (transformResult is Right) {
            // After unwrapping, a transform that returns Left(e) ends as Left(e), just like one
            // that throws e.
            transformResult = transformResult.value as Either<Throwable, Any?>
          }
          // Example: an inner Right with result 5 and a transform returning Right(6) give
          // either.withValue(6). A transform throwing E gives Left(E).
          transformResult = when (transformResult) {
            is Right -> either.withValue(transformResult.value)
            is Left -> transformResult
          }
          callback(transformResult as Either<Throwable, ProcessorSuccess<Any?>>)
        }
      }
    )
    // Disposing this before the inner result arrives means callback is never called.
    return disposable
  }
}
