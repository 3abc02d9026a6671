/*
 * Adapts a CompositeDisposable to an RxJava 1 Subscription: unsubscribing invokes the disposable,
 * and its disposed flag reports the unsubscribed state.
 */
package com.liulishuo.russell.api.rxjava1

import com.liulishuo.russell.internal.CompositeDisposable
import rx.Subscription

class DisposableSubscription internal constructor(private val disposable: CompositeDisposable) : Subscription {

  override fun isUnsubscribed(): Boolean = disposable.isDisposed

  override fun unsubscribe() {
    disposable.invoke()
  }
}
