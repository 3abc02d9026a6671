/*
 * Builds generic chain objects for curried processors of one to five levels, and adapts an
 * AuthFlow into a GenericApi or into a plain function. Each internalGenericApiN wraps the receiver
 * in the level-N class and passes it the object made by the level below for the same receiver, so
 * one call at level five also builds levels four down to one. Callback k receives the result of
 * the k-th level. Levels two to five call dispose() on each new object before returning it.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Processor
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Level one is an anonymous GenericApi1Impl over the receiver whose onResult forwards to callback;
 * with the default null callback the result is ignored.
 */
internal fun <A, R> Processor<A, R>.internalGenericApi1(
    context: AuthFlow,
    callback: ((Either<Throwable, R>) -> Unit)? = null
): GenericApi1Impl<A, R> {
    return object : GenericApi1Impl<A, R>(context, this@internalGenericApi1) {
        override fun onResult(result: Either<Throwable, R>) {
            callback?.invoke(result)
        }
    }
}

/**
 * For a two-level processor, the inner level-one object reports Processor<B, R> to callback1 and
 * callback2 gets the final R; context is passed to FreshCallback twice.
 */
internal fun <A, B, R> Processor<A, Processor<B, R>>.internalGenericApi2(
    context: AuthFlow,
    callback1: ((Either<Throwable, Processor<B, R>>) -> Unit)? = null,
    callback2: ((Either<Throwable, R>) -> Unit)? = null
): ChainedGenericApi<A, B, R> =
    FreshCallback(
        this,
        callback2,
        context,
        callback1,
        context,
        internalGenericApi1(context, callback1)
    ).apply {
        dispose()
    }

internal fun <A, B, C, R> Processor<A, Processor<B, Processor<C, R>>>.internalGenericApi3(
    context: AuthFlow,
    callback1: ((Either<Throwable, Processor<B, Processor<C, R>>>) -> Unit)? = null,
    callback2: ((Either<Throwable, Processor<C, R>>) -> Unit)? = null,
    callback3: ((Either<Throwable, R>) -> Unit)? = null
): ChainStage<A, B, C, R> = ThreeArgGenericApiImpl(
    processor = this,
    callback = callback3,
    context = context,
    innerCallback = callback2,
    outerCallback = callback1,
    chained = internalGenericApi2(context, callback1, callback2)
).apply {
    dispose()
}

internal fun <A, B, C, D, R> Processor<A, Processor<B, Processor<C, Processor<D, R>>>>.internalGenericApi4(
    context: AuthFlow,
    callback1: ((Either<Throwable, Processor<B, Processor<C, Processor<D, R>>>>) -> Unit)? = null,
    callback2: ((Either<Throwable, Processor<C, Processor<D, R>>>) -> Unit)? = null,
    callback3: ((Either<Throwable, Processor<D, R>>) -> Unit)? = null,
    callback4: ((Either<Throwable, R>) -> Unit)? = null
): ChainFinalStage<A, B, C, D, R> = FourArgGenericApiImpl(
    processor = this,
    callback = callback4,
    context = context,
    firstCallback = callback1,
    secondCallback = callback2,
    thirdCallback = callback3,
    chained = internalGenericApi3(context, callback1, callback2, callback3)
).apply {
    dispose()
}

/**
 * Example: internalGenericApi5 calls internalGenericApi4 with callback1 to callback4, which calls
 * internalGenericApi3 with callback1 to callback3, and so on down to internalGenericApi1 with
 * callback1 alone.
 */
internal fun <A, B, C, D, E, R> Processor<A, Processor<B, Processor<C, Processor<D, Processor<E, R>>>>>.internalGenericApi5(
    context: AuthFlow,
    callback1: ((Either<Throwable, Processor<B, Processor<C, Processor<D, Processor<E, R>>>>>) -> Unit)? = null,
    callback2: ((Either<Throwable, Processor<C, Processor<D, Processor<E, R>>>>) -> Unit)? = null,
    callback3: ((Either<Throwable, Processor<D, Processor<E, R>>>) -> Unit)? = null,
    callback4: ((Either<Throwable, Processor<E, R>>) -> Unit)? = null,
    callback5: ((Either<Throwable, R>) -> Unit)? = null
): GenericChain<A, B, C, D, E, R> = FiveArgGenericApiImpl(this, callback5, context, callback1, callback2, callback3, callback4, internalGenericApi4(context, callback1, callback2, callback3, callback4)).apply { dispose() }


/**
 * Each call makes a new ContextDelegate around this AuthFlow.
 */
fun AuthFlow.toGenericApi(): GenericApi = ContextDelegate(this)

/**
 * 注入一个核心流程命令，返回一个可以直接调用的函数。
 *
 * 1. 屏蔽掉一些不是每个调用方都想要暴露的参数（如 [AuthFlow]）
 * 2. 成功时只把 ProcessorSuccess 中的 result 交给 callback，失败时原样传递
 */
fun <A, R : Any> AuthFlow.inject(Process: Processor<A, R>) =
    { input: A, android: Context, callback: (Either<Throwable, R>) -> Unit ->
        startFresh(Process, input, android) { either ->
            val wrappedEither = when(either) {
                is Right -> Right<R, Throwable>(either.value.result)
                is Left -> either
            }
            // The input and the Android Context go straight to startFresh; only the outcome is
            // reshaped before it reaches callback.
            callback(wrappedEither)
        }
    }
