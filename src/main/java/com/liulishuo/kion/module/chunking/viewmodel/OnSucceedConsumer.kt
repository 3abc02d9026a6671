/*
 * Wraps a Kotlin callback taking T as an Rx Consumer that calls it once for each value.
 */
package com.liulishuo.kion.module.chunking.viewmodel

import io.reactivex.functions.Consumer

internal class OnSucceedConsumer<T>(private val onSucceedBlock: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        onSucceedBlock(t)
    }
}
