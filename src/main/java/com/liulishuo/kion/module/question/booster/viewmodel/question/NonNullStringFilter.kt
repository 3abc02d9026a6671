/*
 * Zip combiner that keeps only the String entries of the zipped values, in their order, and drops
 * nulls and values of other types.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import io.reactivex.functions.Function

object NonNullStringFilter : Function<Array<Any?>, List<String>> {
    override fun apply(it: Array<Any?>): List<String> {
        val output = ArrayList<String>()
        it.forEach { any ->
            if (any is String) {
                output += any
            }
        }
        return output
    }
}
