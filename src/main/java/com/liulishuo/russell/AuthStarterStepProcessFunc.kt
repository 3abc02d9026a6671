/*
 * Adapts an AuthStarter to SerializableStepProcessFunc by passing all four arguments unchanged to
 * the delegate and returning the delegate's function as is.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

class AuthStarterStepProcessFunc<T, R>(private val delegate: AuthStarter<T, R>) :
        SerializableStepProcessFunc<T, R> {
  override operator fun invoke(authContext: AuthContext,
                               input: T,
                               context: Context,
                               callback: (Either<Throwable, R>) -> Unit): () -> Unit {
    return delegate(authContext, input, context, callback)
  }
}
