/*
 * Adds each Disposable it receives to the given CompositeDisposable, so disposing that composite
 * cancels the subscription; PrivacyPolicyManager uses it as a doOnSubscribe hook.
 */
package com.liulishuo.kion.util

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class DisposableAddConsumer(private val compositeDisposable: CompositeDisposable) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}
