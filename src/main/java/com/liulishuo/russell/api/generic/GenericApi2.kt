/*
 * Cancellable API; invoke hands a fresh CompositeDisposable to the caller's block, and cancel
 * later invokes it.
 */
package com.liulishuo.russell.api.generic

import com.liulishuo.russell.internal.CompositeDisposable

interface GenericApi2 {

  fun cancel()

  companion object {
    operator fun invoke(f: (CompositeDisposable) -> Unit): GenericApi2 {
      val api = DisposableGenericApi()
      f(api.disposable)
      return api
    }
  }
}
