/*
 * Runs one authentication step and records where results came from in a trail of Source
 * descriptors. invoke lets a Swizzle context swap in another processor, runs it on the input's
 * result, and rewrites its callback. Failures become ProcessorExceptions and successes become
 * ProcessorSuccess values, each with this step's descriptor appended unless it already ends the
 * trail.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

abstract class StepProcessor<T, R> : Processor<T, R>(), AuthStarter<T, R> {
    abstract val descriptor: Source

    override fun invoke(
            input: ProcessorSuccess<T>,
            context: AuthFlow,
            android: Context,
            callback: Callback<ProcessorSuccess<R>>): () -> Unit {
        // A context that implements Swizzle may replace this step; otherwise the step runs as
        // itself.
        val processor = (context as? Swizzle)?.swizzle(this)
                ?: this
        val cb = processor(context, input.result, android) {
            result -> callback(when (result) {
                is Left -> {
                    val e = result.value
                    // An empty descriptor trail (a fresh start) just gets this descriptor.
                    Either.left(when (e) {
                        is ProcessorException -> {
                            // An existing ProcessorException is rewrapped around its root cause,
                            // using the exception's own trail rather than the input's.
                            val cause = e.findRootCause()
                            val prefix = e.processors
                            ProcessorException.wrapException(
                                    cause,
                                    if (prefix.lastOrNull() != descriptor) prefix + descriptor else prefix)
                        }
                        else -> {
                            // Any other error starts from the trail the input arrived with.
                            val prefix = input.descriptors
                            ProcessorException.wrapException(
                                    e,
                                    if (prefix.lastOrNull() != descriptor) prefix + descriptor else prefix)
                        }
                    })
                }
                is Right -> {
                    val ds = input.descriptors
                    Either.right(ProcessorSuccess(
                            if (ds.lastOrNull() != descriptor) ds + descriptor else ds,
                            result.value))
                }
            })
        }

        // The returned function is whatever the processor returned.
        return cb
    }
}
