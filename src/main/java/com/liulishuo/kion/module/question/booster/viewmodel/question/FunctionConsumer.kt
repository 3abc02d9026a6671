/*
 * Consumer that passes each item to the given block and discards whatever the block returns.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val block: (Any) -> Any) : Consumer<Any> {

    override fun accept(o: Any) {
        block.invoke(o)
    }
}
