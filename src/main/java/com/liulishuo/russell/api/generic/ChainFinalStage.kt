/*
 * Adds one stage to a chain. Steps one and two go straight to the previous stage. Step three runs
 * the previous stage's processor on its input and wraps a success in a ChainedProcessor bound to
 * this stage, and processNext then runs this stage's own processor. Cancellation and the
 * disposable set come from the previous stage.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.RespondProcessor
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal open class ChainFinalStage<A, B, C, D, R>(
    val context: AuthFlow,
    val prev: ChainStage<A, B, C, RespondProcessor<D, R>>
) : ParamList<D, R>(),
    ChainNextStage<A, B, C, D>,
    Step2GenericApi<A, B>,
    AuthFlow by context,
    Receiver<R> {
    override val disposable: CompositeDisposable
        get() = prev.disposable

    override fun cancel() {
        prev.cancel()
    }

    override fun onResult(result: Either<Throwable, R>) {
        // Uses Receiver's implementation of onResult to deliver this stage's final result.
        super<Receiver>.onResult(result)
    }

    override fun step1(input: A, androidContext: Context) {
        prev.step1(input, androidContext)
    }

    override fun step2(input: B, androidContext: Context) {
        prev.step2(input, androidContext)
    }

    override fun step3(input: C, androidContext: Context) {
        prev.afterInit(input, androidContext) { result ->
            prev.onResult(result)
            // The previous stage sees the raw result first; a Left passes on unchanged, while a
            // Right becomes a processor that continues through this stage.
            onPrevResult(
                when (result) {
                    is Left -> result
                    is Right -> Right(
                        ChainedProcessor(
                            this,
                            result.value
                        )
                    )
                }
            )
        }
    }

    override fun processNext(input: D, androidContext : Context) {
        // Runs this stage's processor on input of type D and reports through onResult.
        afterInit(input, androidContext, ::onResult)
    }
}
