/*
 * Wraps a dispose callback as a Cancellable that runs it.
 */
package com.liulishuo.russell.api.rxjava2

import io.reactivex.functions.Cancellable

internal class DisposableCancellable(private val dispose: () -> Unit) : Cancellable {
    override fun cancel() {
        this.dispose()
    }
}
