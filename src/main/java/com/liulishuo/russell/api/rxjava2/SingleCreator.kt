/*
 * Runs a processor once per subscription to a Single, emitting a Left outcome as an error and a
 * Right one as success.
 */
package com.liulishuo.russell.api.rxjava2

import android.content.Context
import com.liulishuo.russell.Processor
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class SingleCreator<A, B>(
    private val api: RxJava2Api,
    private val processor: Processor<A, B>,
    private val input: A,
    private val context: Context
) : SingleOnSubscribe<ProcessorSuccess<B>> {
    override fun subscribe(emitter: SingleEmitter<ProcessorSuccess<B>>) {
        // startFresh is resolved with the api as receiver; its return value is the function that
        // cancels the run.
        val dispose = with(api) {
            processor.startFresh(input, context) {
                with(emitter) {
                    when (it) {
                        is Left -> onError(it.value)
                        is Right -> onSuccess(it.value)
                    }
                }
            }
        }

        // Disposing the Single then calls that function.
        emitter.setCancellable(DisposableCancellable(dispose))
    }
}
