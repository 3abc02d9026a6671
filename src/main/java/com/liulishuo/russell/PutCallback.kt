/*
 * Wraps a result callback so that failure and success results reach it only while the disposable
 * is not yet disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

private class PutCallback(
    private val disposable: CompositeDisposable,
    private val authContext: AuthContext,
    private val api: String,
    private val input: Any,
    private val android: Context,
    private val callback: (Either<Throwable, Any>) -> Unit
) : (Either<Throwable, Any>) -> Unit {
  override fun invoke(it: Either<Throwable, Any>) {
    // After disposal this is false for every later call, so those results are dropped and the
    // callback is not run.
    if (!disposable.isDisposed) {
      callback(it)
    }
  }
}
