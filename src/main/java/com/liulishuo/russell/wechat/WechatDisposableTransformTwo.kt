/*
 * Runs an outer processor and reshapes its outcome with a caller-supplied transform before
 * invoking the callback. Outer's success is reduced to its bare result, and an error is passed as
 * is. Whatever transform returns, or any exception it throws, decides the final Either, and a
 * success is rebuilt from outer's result through withValue. The returned composite disposable
 * suppresses the callback after disposal.
 */
package com.liulishuo.russell.wechat

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Processor
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.withValue

internal class WechatDisposableTransformTwo(
  private val outer: Processor<Any?, Any?>,
  private val transform: (AuthFlow, Either<Throwable, Any?>) -> Either<Throwable, Any?>
) : Processor<Any?, Any?>() {

  override fun invoke(
    success: ProcessorSuccess<Any?>,
    authFlow: AuthFlow,
    context: Context,
    callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): () -> Unit {
    // The callback consults this flag, so it must exist before outer is invoked. After disposal,
    // neither transform nor callback runs for that result.
    val localDisposable = CompositeDisposable()

    val disposable = outer(success, authFlow, context) { eitherResult ->
      if (!localDisposable.isDisposed) {
        // The nested Either separates a throwing transform, caught as Left(e), from a transform
        // that returns its own Left or Right.
        val wechatOwnEither = try {
          Right(
              transform(
                  authFlow,
                  when (eitherResult) {
                    is Right -> Right(eitherResult.value.result)
                    is Left -> eitherResult
                  }
              )
          )
        } catch (e: Throwable) {
          Left(e)
        }

        // Flatten the nested result, then carry a successful value over into the upstream success.
        val transformed = when (wechatOwnEither) {
          is Left -> wechatOwnEither
          is Right -> wechatOwnEither.value
        }

        // For example, if transform returns Left(error), callback gets that error. If it returns
        // Right(v), callback gets outer's eitherResult with its value set to v.
        callback(
            when (transformed) {
              is Left -> transformed
              is Right -> eitherResult.withValue(transformed.value)
            }
        )
      }
    }

    // Outer's disposable is handed to addOrDispose, tying it to the handle returned from invoke.
    localDisposable.addOrDispose(disposable)
    return localDisposable
  }
}
