/*
 * Bridges a processor run into an RxJava 1 Single. Each subscription starts the processor anew
 * with the stored input and Context.
 */
package com.liulishuo.russell.api.rxjava1

import android.content.Context
import com.liulishuo.russell.Processor
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import rx.Single
import rx.SingleSubscriber

// Runs the processor from a fresh start and forwards its outcome to the subscriber;
// unsubscribing disposes the running flow.
internal class TracedOnSubscribe<T, R>(
  private val outer: RxJava1Api,
  private val processor: Processor<T, R>,
  private val input: T,
  private val android: Context
) : Single.OnSubscribe<ProcessorSuccess<R>> {

  override fun call(subscriber: SingleSubscriber<in ProcessorSuccess<R>>) {
    // This is created per subscription, so separate subscribers each own a separate run.
    val disposable = CompositeDisposable()

    disposable.addOrDispose(
      with(outer) {
        // startFresh is an extension reached through the outer API, hence the with block. A Left
        // outcome goes to onError, and a Right outcome goes to onSuccess.
        processor.startFresh(input, android) {
          when (it) {
            is Left -> subscriber.onError(it.value)
            is Right -> subscriber.onSuccess(it.value)
          }
        }
      }
    )

    // The subscription is registered only after startFresh has returned its handle.
    subscriber.add(DisposableSubscription(disposable))
  }
}
