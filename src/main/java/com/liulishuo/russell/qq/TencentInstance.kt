/*
 * Step that builds a Tencent instance for an appId by passing the appId and the Android context to
 * invokeSafely as one TencentInit. The result is delivered synchronously through the callback.
 */
package com.liulishuo.russell.qq

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.ErrorDescriptor
import com.liulishuo.russell.StepProcessor
import com.liulishuo.russell.internal.empty
import com.liulishuo.russell.internal.Disposable
import com.liulishuo.russell.internal.Either
import com.tencent.tauth.Tencent

/**
 * Step that turns an appId into a [Tencent] instance.
 */
object TencentInstance : StepProcessor<String, Tencent>() {

  override val descriptor = Descriptor

  override fun AuthContext.invoke(
    input: String,
    android: Context,
    callback: (Either<Throwable, Tencent>) -> Unit
  ): Disposable {
    // The callback runs before invoke returns, so there is no pending work left for the returned
    // disposable.
    callback(invokeSafely(TencentInit(input, android)))
    return empty()
  }

  object Descriptor : ErrorDescriptor

}
