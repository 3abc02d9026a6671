/*
 * Runs the same chaining as WechatDisposableProcessor, with public fields. The inner processor's
 * value or error goes through the transform, and any throw becomes Left. A Right is written back
 * onto the source result, and a disposed CompositeDisposable stops delivery.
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
 * Wrap [processor] with [transform] function
 */
internal class WechatDisposableProcessor2(val processor: Processor<Any?, Any?>, val transform: WechatProcessorTransform<Any?, Any?>) : Processor<Any?, Any?>() {
  /**
   * The returned disposable is the caller's cancel handle, and the nested processor is added to
   * it, so both belong to the same disposal.
   */
  override fun invoke(success: ProcessorSuccess<Any?>, env: AuthFlow, context: Context, callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit): () -> Unit {
    val disposable = CompositeDisposable()
    // compose(chain) the source processor
    disposable.addOrDispose(
        processor(success, env, context) { processorResult ->
          if (!disposable.isDisposed) {

            val transformed: Either<Throwable, Either<Throwable, Any?>> = try {
              // A Right from the source becomes its bare result value, while a Left is passed to
              // the transform unchanged.
              val nativeErrorOutput: Either<Throwable, Any?> = when (processorResult) {
                is Right -> Right(processorResult.value.result)
                is Left -> processorResult
              }
              Right(transform(env, nativeErrorOutput))
            } catch (t: Throwable) {
              Left(t)
            }
            // flatten the nested result of the transform
            val composedOutput: Either<Throwable, Any?> = when (transformed) {
              is Left -> transformed
              is Right -> transformed.value
            }
            // A Left from either the transform or its caught exception is forwarded as is, so the
            // callback never sees a nested Either.
            val result: Either<Throwable, ProcessorSuccess<Any?>> = when (composedOutput) {
              is Left -> composedOutput
              is Right -> processorResult.withValue(composedOutput.value)
            }

            callback(result)
          }
        }
    )
    return disposable
  }
}
