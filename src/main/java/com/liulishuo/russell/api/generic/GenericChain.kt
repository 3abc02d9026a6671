/*
 * Appends a stage after an earlier chain stage: steps one to three, cancellation and the
 * disposable all go to that earlier stage, and AuthFlow calls go to the shared context.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Processor
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal open class GenericChain<A, B, C, D, E, R>(
    val context: AuthFlow,
    val prev: ChainFinalStage<A, B, C, D, Processor<E, R>>
) :
    ParamList<E, R>(),
    ChainTerminalStage<A, B, C, D, E>,
    AuthFlow by context,
    Step3GenericApi<A, B, C>,
    Receiver<R> {

    /**
     * Returning the earlier stage's set means this stage keeps no separate disposable of its own.
     */
    override val disposable: CompositeDisposable
        get() = prev.disposable

    override fun cancel() {
        prev.cancel()
    }

    override fun step1(t: A, android: Context) {
        prev.step1(t, android)
    }

    override fun step2(u: B, android: Context) {
        prev.step2(u, android)
    }

    override fun step3(v: C, android: Context) {
        prev.step3(v, android)
    }

    // The previous stage's result is reported to it first, then handed to this chain
    // with a successful processor wrapped so that it is tied to this chain.
    override fun processNext(w: D, android: Context) {
        prev.afterInit(w, android) {
            prev.onResult(it)
            when (it) {
                is Right -> onPrevResult(Right(ProcessorForwarder(this, it.value)))
                is Left -> onPrevResult(it)
            }
        }
    }

    /**
     * The final input runs through this chain's own afterInit, and its outcome goes straight to
     * onResult rather than being forwarded.
     */
    override fun processFinal(w: E, android: Context) = afterInit(w, android, ::onResult)

}
