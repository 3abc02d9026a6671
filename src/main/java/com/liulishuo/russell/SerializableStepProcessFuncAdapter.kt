package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

class SerializableStepProcessFuncAdapter internal constructor(private val function: com.liulishuo.russell.SerializableStepProcessFunc<Any?, Any?>) : SingleStep<Any?, Any?> {
    override fun AuthContext.invoke(
        input: Any?,
        android: Context,
        callback: (Either<Throwable, Any?>) -> Unit
    ): () -> Unit {
        // The receiving AuthContext becomes the first argument, and the function's returned lambda
        // goes back unchanged.
        return function.invoke(this, input, android, callback)
    }
}
