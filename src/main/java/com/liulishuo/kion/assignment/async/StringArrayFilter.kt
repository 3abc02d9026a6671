/*
 * Zip combiner that receives every upload's emitted value as an untyped array and keeps only the
 * String items, in their original order.
 */
package com.liulishuo.kion.assignment.async

import io.reactivex.functions.Function

internal object StringArrayFilter : Function<Array<Any>, List<String>> {
    override fun apply(it: Array<Any>): List<String> {
        return ArrayList<String>().also { list ->
            it.forEach { item ->
                if (item is String) {
                    list.add(item)
                }
            }
        }
    }
}
