/*
 * Wraps another processor so that its outcome passes through a transform function before reaching
 * the caller. The outer processor runs first. Its callback hands the transform either the bare
 * result or the error, and a successful answer is merged back into the outer success through
 * withValue. A local composite disposable gates that callback and is returned as the cancel
 * handle.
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

internal class WechatDisposableTransform(
  private val outer: Processor<Any?, Any?>,
  private val transform: (AuthFlow, Either<Throwable, Any?>) -> Either<Throwable, Any?>
) : Processor<Any?, Any?>() {

  override fun invoke(
    success: ProcessorSuccess<Any?>,
    authFlow: AuthFlow,
    context: Context,
    callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): () -> Unit {
    // This is created before outer runs so the callback can check it. Once it is disposed, late
    // outer results are dropped without calling transform or callback.
    val localDisposable = CompositeDisposable()

    val disposable = outer(success, authFlow, context) { eitherResult ->
      if (!localDisposable.isDisposed) {
        // Wrapping in Right and catching means an exception thrown by transform reaches callback
        // as a Left, instead of escaping into the outer processor's callback.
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

        // For example, if outer yields result A and transform returns Right(B), callback receives
        // withValue(B) applied to the outer result. A Left from transform is forwarded unchanged.
        callback(
          when (transformed) {
            is Left -> transformed
            is Right -> eitherResult.withValue(transformed.value)
          }
        )
      }
    }

    // Joins outer's cancel function to the handle returned to the caller.
    localDisposable.addOrDispose(disposable)
    return localDisposable
  }
}
