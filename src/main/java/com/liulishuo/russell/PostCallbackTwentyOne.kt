/*
 * Forwards each result to the wrapped callback, but only while the disposable shared at
 * construction is not disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

private class PostCallbackTwentyOne(
    private val disposable: CompositeDisposable,
    private val authContext: AuthContext,
    private val api: String,
    private val input: Any,
    private val android: Context,
    private val callback: (Either<Throwable, Any>) -> Unit
) : (Either<Throwable, Any>) -> Unit {
  override fun invoke(it: Either<Throwable, Any>) {
    // The check is made at each call, so a result that arrives after disposal is dropped and the
    // callback is never run.
    if (!disposable.isDisposed) {
      callback(it)
    }
  }
}
