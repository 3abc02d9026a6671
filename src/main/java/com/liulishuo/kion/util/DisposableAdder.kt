package com.liulishuo.kion.util

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class DisposableAdder(private val compositeDisposable: io.reactivex.disposables.a_2) : Consumer<Disposable> {

    /**
     * Every Disposable received is handed to compositeDisposable; none is kept here.
     */
    override fun accept(t: Disposable) {
        compositeDisposable.b(t)
    }

}
