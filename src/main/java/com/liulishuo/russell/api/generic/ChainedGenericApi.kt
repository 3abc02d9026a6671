/*
 * Chains two steps where the first processor yields a second processor. step1 runs prev's
 * processor once, reports its unwrapped result to prev, and gives onPrevResult either the error or
 * a function that runs the returned processor. step2 hands its input to afterInit with onResult as
 * the callback. Cancellation and the disposable set both come from prev.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Processor
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal open class ChainedGenericApi<A, B, R>(
    val context: AuthFlow,
    val prev: GenericApi1Impl<A, Processor<B, R>>
) : ParamList<B, R>(), Step2GenericApi<A, B>, GenericApi2 by prev, AuthFlow by context, ResultReceiver<R> {

  override val disposable: CompositeDisposable
    get() = prev.disposable

  override fun step1(
      input: A,
      android: Context
  ) {
    // the first step is started only once
    if (prev.compareAndSet(false, true)) {
      // The first run is registered in prev's disposable set, which is also this object's
      // disposable.
      prev.disposable.add(
          prev.startFresh(
              prev.processor,
              input,
              android) { result ->
            val processorResult = result.let {
              // Keeps only the result of a success; a Left error passes through unchanged.
              when (it) {
                is Right -> Right(it.value.result)
                is Left -> it
              }
            }
            prev.onResult(processorResult)
            onPrevResult(
                processorResult.let {
                  when (it) {
                    is Right -> Right(
                        it.value.let { processor ->
                          { stepInput: B, stepAndroid: Context, callback: (Either<Throwable, R>) -> Unit ->
                            startFresh(processor, stepInput, stepAndroid) { success ->
                              callback(
                                  when (success) {
                                    is Right -> Right(success.value.result)
                                    is Left -> success
                                  })
                            }
                          }
                        })
                    is Left -> it
                  }
                })
          })
    }
  }

  override fun step2(
      b: B,
      android: Context
  ) {
    afterInit(b, android, this::onResult)
  }

  override fun onResult(result: Either<Throwable, R>) {
    super<ResultReceiver>.onResult(result)
  }
}
