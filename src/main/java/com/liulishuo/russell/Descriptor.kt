/*
 * Declares the marker types and function-type aliases the auth steps share, plus two adapters that
 * change one side of a Processor. MapOutputProcessor runs its processor untouched and maps only a
 * successful result; MapInputProcessor maps the input first, swapping the result through
 * withResult.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.flatMapCatching

/** Names a step in the trail that successes and [ProcessorException]s carry. */
interface Descriptor

typealias Source = Descriptor

/** Marks the failures that mean the user cancelled a third-party sign-in. */
interface LoginCancelled

typealias ErrorDescriptor = Descriptor

typealias Callback<T> = (Either<Throwable, T>) -> Unit

typealias SingleStep<T, R> = AuthStarter<T, R>

/**
 * The returned () -> Unit is the step's disposer, as InitGeetest's invoke returns one that cancels
 * the captcha tasks.
 */
typealias StepProcessFunc<T, R> = AuthContext.(T, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit

typealias HandlerHolder = ProcessorHolder<Any?, Any?>

typealias ExceptionHandler = PartialFunction<Any?, Any?>

typealias LogTagProvider = ProcessorBuilder<*, *>

/** Runs [processor] on the input it is given, then [transform] on the result alone. */
internal class MapOutputProcessor<T, R, A>(
    private val processor: Processor<T, R>,
    private val transform: AuthContext.(R) -> A
) : Processor<T, A>() {
    override fun invoke(p1: ProcessorSuccess<T>, p2: AuthContext, p3: Context, p4: (Either<Throwable, ProcessorSuccess<A>>) -> Unit) =
        processor(p1, p2, p3) { p4(it.flatMapCatching { s: ProcessorSuccess<R> -> s.withResult(p2.transform(s.result)) }) }
}

/** Maps the input with [transform] before [processor] sees it. */
internal class MapInputProcessor<A, T, R>(
    private val processor: Processor<T, R>,
    private val transform: AuthContext.(A) -> T
) : Processor<A, R>() {
    override fun invoke(p1: ProcessorSuccess<A>, p2: AuthContext, p3: Context, p4: (Either<Throwable, ProcessorSuccess<R>>) -> Unit): () -> Unit =
        try {
            // Both the transform and the inner processor's start run inside the try, so a throw
            // from either reaches p4 as a Left and the caller still gets empty() as its disposer.
            processor(p1.withResult(p2.transform(p1.result)), p2, p3, p4)
        } catch (t: Throwable) {
            p4(com.liulishuo.russell.internal.Left(t))
            com.liulishuo.russell.internal.empty()
        }
}
