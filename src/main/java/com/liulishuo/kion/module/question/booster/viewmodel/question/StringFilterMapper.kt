/*
 * Keeps only the String elements of an object array, in their original order. An empty array
 * yields an empty list.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import io.reactivex.functions.Function

internal object StringFilterMapper : Function<Array<Any>, List<String>> {
    override fun apply(it: Array<Any>): List<String> {
        val list = mutableListOf<String>()
        it.forEach { obj ->
            if (obj is String) {
                list.add(obj)
            }
        }
        return list
    }
}
