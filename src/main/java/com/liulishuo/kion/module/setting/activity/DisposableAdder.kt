/*
 * Consumer that ties a subscription to the settings screen's lifetime when the subscription
 * starts.
 */
package com.liulishuo.kion.module.setting.activity

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class DisposableAdder(private val listener: ClearCacheConfirmListener) : Consumer<Disposable> {

    /**
     * Registers the subscription with the settings screen's disposables.
     */
    override fun accept(disposable: Disposable) {
        // The chain reaches the activity through the confirm listener's own listener.
        this.listener.listener.activity.compositeDisposable.add(disposable)
    }
}
