/*
 * Wraps another processor and rewrites its outcome. The inner success value, or its error, goes
 * through transform. A successful transform puts its value back into the inner ProcessorSuccess
 * via withValue; a failed one is passed on as the error.
 */
package com.liulishuo.russell.weibo

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.Processor
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Disposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.withValue

internal class TransformingProcessor(
    private val processor: Processor<Any?, Any?>,
    private val transform: (AuthContext, Either<Throwable, Any?>) -> Either<Throwable, Any?>
) : Processor<Any?, Any?>() {

    override fun invoke(
        success: ProcessorSuccess<Any?>,
        flow: AuthContext,
        context: Context,
        callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
    ): Disposable {
        return CompositeDisposable().apply {
            val inner = processor(success, flow, context) { inner ->
                if (isDisposed) return@processor
                // Any exception from unwrapping or from transform becomes a Left, so it reaches
                // the callback instead of escaping into the inner processor.
                val result: Either<Throwable, Any?> = try {
                    val l = when (inner) {
                        is Right -> Right(inner.value.result)
                        is Left -> inner
                    }
                    transform(flow, l)
                } catch (e: Throwable) {
                    Left(e)
                }
                callback(
                    when (result) {
                        is Right -> inner.withValue(result.value)
                        is Left -> result
                    }
                )
            }
            // Links the inner processor's disposable to the returned composite, so disposing the
            // returned handle also reaches the inner work.
            addOrDispose(inner)
        }
    }
}
