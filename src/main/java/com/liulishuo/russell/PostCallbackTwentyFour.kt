/*
 * Guards a result callback: both failure and success results are passed on only while the held
 * disposable is not yet disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

private class PostCallbackTwentyFour(
    private val disposable: CompositeDisposable,
    private val authContext: AuthContext,
    private val api: String,
    private val input: Any,
    private val android: Context,
    private val callback: (Either<Throwable, Any>) -> Unit
) : (Either<Throwable, Any>) -> Unit {
  override fun invoke(it: Either<Throwable, Any>) {
    // This is evaluated on each call, so disposal takes effect for every result that arrives after
    // it.
    if (!disposable.isDisposed) {
      callback(it)
    }
  }
}
