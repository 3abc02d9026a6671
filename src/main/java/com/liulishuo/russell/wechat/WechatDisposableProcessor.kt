/*
 * Chains a transform after another processor. The wrapped processor runs first, then its result or
 * error goes through the transform, and the transform's outcome replaces the value in the success
 * passed on. One CompositeDisposable holds the inner run and is returned as the cancel handle.
 * Once it reports disposed, a late result never reaches the callback.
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

/**
 * take [m] as input, construct [WechatDisposableProcessor] takes [o] as output value.
 */
typealias WechatProcessorTransform<m, o> = (env: AuthFlow, m: Either<Throwable, m>) -> Either<Throwable, o>

internal class WechatDisposableProcessor(
    private val processor: Processor<Any?, Any?>,
    private val transform: WechatProcessorTransform<Any?, Any?>
) : Processor<Any?, Any?>() {
  // The callback is invoked at most once for each result of the inner processor, and only while
  // the disposable is not disposed.
  override fun invoke(success: ProcessorSuccess<Any?>, env: AuthFlow, context: Context, callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit): () -> Unit {
    val disposable = CompositeDisposable()
    // compose(chain) the source processor
    disposable.addOrDispose(
        processor(success, env, context) { result ->
          if (!disposable.isDisposed) {
            // An exception thrown by the transform is caught and turned into Left, so a failing
            // transform still reaches the callback.
            val transformed: Either<Throwable, Either<Throwable, Any?>> = try {
              // Failures of the source are passed to the transform as well, so it can recover from
              // an error or rewrite it.
              val input: Either<Throwable, Any?> = when (result) {
                is Right -> Right(result.value.result)
                is Left -> result
              }
              Right(transform(env, input))
            } catch (e: Throwable) {
              Left(e)
            }
            // flatten the nested result of the transform
            val flattened: Either<Throwable, Any?> = when (transformed) {
              is Left -> transformed
              is Right -> transformed.value
            }
            // On success withValue builds the output from the source result, so only its value is
            // replaced.
            val output: Either<Throwable, ProcessorSuccess<Any?>> = when (flattened) {
              is Left -> flattened
              is Right -> result.withValue(flattened.value)
            }

            callback(output)
          }
        }
    )
    return disposable
  }
}
