/*
 * Zip combiner that keeps only the String items of the zipped array, in their original order.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import io.reactivex.functions.Function

internal object StringListFilter : Function<Array<Any>, List<String>> {

    override fun apply(it: Array<Any>): List<String> {
        return it.filterIsInstance<String>()
    }
}
