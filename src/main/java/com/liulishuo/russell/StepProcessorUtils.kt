package com.liulishuo.russell

import com.liulishuo.russell.internal.Either

interface StepProcessorUtils {

    /**
     * Maps the result delivered to the callback of this step.
     */
    infix fun <T, R, A> SingleStep<T, out R>.map(g: (Either<Throwable, R>) -> Either<Throwable, A>): StepProcessFunc<T, A> =
        { input, platform, f -> with(this@map) { invoke(input, platform) { f(g(it)) } } }

    /**
     * Maps the input before it is passed to this step.
     */
    infix fun <T, R, A> SingleStep<T, out R>.local(g: (A) -> T): StepProcessFunc<A, R> =
        { input, platform, f -> with(this@local) { invoke(g(input), platform, f) } }

    /**
     * Implementing the interface in its companion lets callers bring mapr and mapl into scope with
     * StepProcessorUtils.run { ... }.
     */
    companion object : StepProcessorUtils
}
