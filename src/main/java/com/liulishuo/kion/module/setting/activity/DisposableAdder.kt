package com.liulishuo.kion.module.setting.activity

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class DisposableAdder(private val listener: ClearCacheConfirmListener) : Consumer<Disposable> {

    /**
     * Walks two outer() levels to register the subscription with that owner's disposables().
     */
    override fun accept(disposable: Disposable) {
        this.listener.outer().outer().disposables().add(disposable)
    }
}
