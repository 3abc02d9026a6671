/*
 * Cancels by invoking the CompositeDisposable it owns, which callers fill with work.
 */
package com.liulishuo.russell.api.generic

import com.liulishuo.russell.internal.CompositeDisposable

internal class DisposableGenericApi : GenericApi2 {
  val disposable = CompositeDisposable()
  override fun cancel() {
    disposable()
  }
}
