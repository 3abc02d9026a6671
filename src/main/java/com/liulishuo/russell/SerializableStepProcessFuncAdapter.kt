/*
 * Adapts a SerializableStepProcessFunc into a SingleStep by forwarding each invocation to it
 * unchanged.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

class SerializableStepProcessFuncAdapter<T, R> internal constructor(private val function: com.liulishuo.russell.SerializableStepProcessFunc<T, R>) : SingleStep<T, R> {
    override fun AuthContext.invoke(
        input: T,
        android: Context,
        callback: (Either<Throwable, R>) -> Unit
    ): () -> Unit {
        // The receiver AuthContext becomes the first argument, and the wrapped function's returned
        // callback is passed straight back.
        return function.invoke(this, input, android, callback)
    }
}
