/*
 * Names the step function type taking an auth context, input, an Android Context and a result
 * callback and returning a function; the companion factories wrap either an AuthStarter or a raw
 * lambda.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

interface SerializableStepProcessFunc<T, R>: (AuthContext, T, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit{
  companion object {
    fun <T, R> fromAuthStarter(g: AuthStarter<T, R>): SerializableStepProcessFunc<T, R> {
      return AuthStarterStepProcessFunc(g)
    }

    fun <T, R> fromFunction(g: (AuthContext, T, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit): SerializableStepProcessFunc<T, R> {
      return FunctionStepProcessFunc(g)
    }
  }
}
