/*
 * Wraps a plain four-argument function as a SerializableStepProcessFunc, forwarding each call to
 * it unchanged and returning its result, so lambdas fit where the interface type is required.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

class FunctionStepProcessFunc<T, R>(private val delegate: (AuthContext, T, Context, (Either<Throwable,R>) -> Unit) -> () -> Unit)
  : SerializableStepProcessFunc<T, R> {
  override operator fun invoke(authContext: AuthContext,
                               input: T,
                               context: Context,
                               callback: (Either<Throwable, R>) -> Unit): () -> Unit {
    return delegate(authContext, input, context, callback)
  }
}
