/*
 * Passes each result, whether a Throwable on the left or a value on the right, to the callback
 * while the disposable is not disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

private class PostCallbackTwentyFive(
    private val disposable: CompositeDisposable,
    private val authContext: AuthContext,
    private val api: String,
    private val input: Any,
    private val android: Context,
    private val callback: (Either<Throwable, Any>) -> Unit
) : (Either<Throwable, Any>) -> Unit {
  override fun invoke(it: Either<Throwable, Any>) {
    // Once the disposable reports that it is disposed, every later result is dropped and the
    // callback is not called.
    if (!disposable.isDisposed) {
      callback(it)
    }
  }
}
