/*
 * Runs an outer processor and maps its outcome through `transform`, giving a processor with a new
 * result type. The outer step's cancel function is kept in a `CompositeDisposable`. That same
 * disposable is returned, so one cancel call stops the outer step and stops delivery of its
 * result.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ChainedProcessor<A, T, R>(
  private val outer: Processor<A, T>,
  private val transform: (step: AuthFlow, login: Either<Throwable, T>) -> Either<Throwable, R>
) : Processor<A, R>() {

  override operator fun invoke(
    step: ProcessorSuccess<A>,
    authFlow: AuthFlow,
    context: Context,
    callback: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
  ): () -> Unit {
    val disposable = CompositeDisposable()
    disposable.addOrDispose(
      outer.invoke(step, authFlow, context) { inner ->
        if (!disposable.isDisposed) {
          callback(
            try {
              // A Left from the outer step passes through unchanged, and a success is reduced to
              // its bare `result`, so `transform` always sees `Either<Throwable, T>`.
              val converted = when (inner) {
                is Left -> inner
                is Right -> Right(inner.value.result)
              }
              Right(
                transform(authFlow, converted)
              )
            } catch (ex: Throwable) {
              // An exception thrown by `transform` becomes a Left instead of escaping from the
              // outer callback.
              Left(ex)
            }.let {
              // Flattens the nested `Either` from the try block into a single `Either<Throwable,
              // R>`.
              when (val value = it) {
                is Right -> value.value
                is Left -> value
              }
            }.let {
              when (val value = it) {
                is Right -> inner.withValue(value.value)
                is Left -> value
              }
            }
          )
        }
      }
    )
    return disposable
  }
}
