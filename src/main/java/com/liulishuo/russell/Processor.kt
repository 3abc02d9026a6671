package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

/**
 * Step is a function, receiving three extra params:
 * 1. AuthContext,
 * 2. android.content.Context,
 * 3. callback
 *
 * and Returns another function for clean up.
 *
 * callback:
 *  - Once a Step finished successfully, call it with a Right holding the ProcessorSuccess.
 *  - Once a Step failed, call it with a Left holding the given `Throwable`.
 */
abstract class Processor<in T, out R> : (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit {

    companion object {
        fun <T, R> fromProcess(process: (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit): Processor<T, R> {
            return ProcessorFunctionFactory(process)
        }

        fun <T, R> failWith(error: () -> Throwable): Processor<T, R> {
            return ExceptionProcessorFactory(error)
        }
    }

    /**
     * Runs g first and feeds its success into this processor, so g must produce this processor's
     * input type T.
     */
    infix fun <A> lflatMap(g: (ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<T>>) -> Unit) -> () -> Unit): Processor<A, R> {
        return ProcessorFunctionFactory(g).rflatMap(this)
    }

    /**
     * The transform receives failures as well as results, so it can recover from an error or turn
     * a result into one.
     */
    infix fun <A> andThen(transform: AuthContext.(Either<Throwable, R>) -> Either<Throwable, A>): Processor<T, A> {
        return AndThenProcessor3(this, transform)
    }

    infix fun <A> lmap(transform: AuthContext.(A) -> T): Processor<A, R> {
        return MapInputProcessor(this, transform)
    }

    infix fun <A> rmap(transform: AuthContext.(R) -> A): Processor<T, A> {
        return MapOutputProcessor(this, transform)
    }

    /**
     * g receives the whole ProcessorSuccess of this processor, not just its result.
     */
    infix fun <A> rflatMap(g: (ProcessorSuccess<R>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<A>>) -> Unit) -> () -> Unit): Processor<T, A> {
        return RFlatMapProcessor(this, g)
    }
}
