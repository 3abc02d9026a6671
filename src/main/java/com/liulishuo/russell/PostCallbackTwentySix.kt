/*
 * Passes each failure or success result on to the stored callback unless the disposable has
 * already been disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

private class PostCallbackTwentySix(
    private val disposable: CompositeDisposable,
    private val authContext: AuthContext,
    private val api: String,
    private val input: Any,
    private val android: Context,
    private val callback: (Either<Throwable, Any>) -> Unit
) : (Either<Throwable, Any>) -> Unit {
  override fun invoke(it: Either<Throwable, Any>) {
    // When this check is false, nothing is called and nothing is thrown, so a result after
    // disposal has no effect.
    if (!disposable.isDisposed) {
      callback(it)
    }
  }
}
