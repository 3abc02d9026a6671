/*
 * Passes each success or failure result on to the wrapped callback, but only while the shared
 * disposable is not yet disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

private class GetHeadersCallback(
    private val disposable: CompositeDisposable,
    private val authContext: AuthContext,
    private val api: String,
    private val headers: Map<String, String>,
    private val android: Context,
    private val callback: (Either<Throwable, Any>) -> Unit
) : (Either<Throwable, Any>) -> Unit {
  override fun invoke(it: Either<Throwable, Any>) {
    // This is checked on every call, so any result that arrives after disposal is dropped and the
    // callback is never run.
    if (!disposable.isDisposed) {
      callback(it)
    }
  }
}
