/*
 * Sets a pair on self in two steps: the first setter stores the first component, then the second
 * setter stores the second component into that result.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right

internal class ChainedSetter(
    private val merge: (String, String) -> String,
    private val firstSetter: Setter<Any?, Any?>,
    private val secondSetter: Setter<Any?, Any?>
) : Setter<Any?, Any?> {
    override fun set(self: Any?, value: Any?): Pair<String, Either<Throwable, Any?>> {
        val (first: Any?, second: Any?) = value as Pair<*, *>
        val outer = firstSetter.set(self, first)
        val outerResult = outer.second
        // If the first setter fails, its result and label are returned unchanged, and the second
        // setter never runs.
        if (outerResult !is Right) return outer
        val inner = secondSetter.set(outerResult.value, second)
        return inner.copy(
            first = merge(outer.first, inner.first)
        )
    }
}
