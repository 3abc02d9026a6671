/*
 * Adds each received Disposable to the given CompositeDisposable so subscriptions can be disposed
 * together.
 */
package com.liulishuo.kion.util

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class DisposableAdder(private val compositeDisposable: io.reactivex.disposables.CompositeDisposable) : Consumer<Disposable> {

    override fun accept(t: Disposable) {
        compositeDisposable.add(t)
    }

}
