/*
 * Builds the third stage on a two-step ChainedGenericApi. In step2, the previous stage's processor
 * runs first and learns its own result. A success is then passed on wrapped in a ChainedProcessor
 * bound to this stage, so step3 can run this stage's processor with input of type C. Calls to
 * step1, cancel and the disposable lookup all go to prev.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.RespondProcessor
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * A chained authentication stage that handles the third step itself and forwards
 * [step1] and [step2] to [prev].
 */
internal open class ChainStage<A, B, C, R>(
    val context: AuthFlow,
    val prev: ChainedGenericApi<A, B, RespondProcessor<C, R>>
) : ParamList<C, R>(),
    Step3GenericApi<A, B, C>,
    Step1GenericApi<A>,
    AuthFlow by context,
    Receiver<R> {
    override fun step3(
        input: C,
        androidContext: Context
    ) {
        // Runs after step2 has handed over the chained processor, and sends the outcome to
        // onResult.
        afterInit(input, androidContext, ::onResult)
    }

    override fun step2(
        input: B,
        androidContext : Context
    ) {
        prev.afterInit(input, androidContext) { result ->
            prev.onResult(result)
            // A failure from the previous stage passes through as is; only a success gets wrapped.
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

    override fun step1(
        input: A,
        androidContext: Context,
    ) {
        prev.step1(input, androidContext)
    }

    override val disposable: CompositeDisposable
        get() = prev.disposable

    override fun onResult(result: Either<Throwable, R>) {
        // Uses Receiver's implementation of onResult for this stage's result.
        super<Receiver>.onResult(result)
    }

    override fun cancel() {
        prev.cancel()
    }
}
