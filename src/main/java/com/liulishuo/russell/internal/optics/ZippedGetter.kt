/*
 * Reads self with two getters and pairs their values as Right(Pair(first, second)). The two labels
 * are combined with merge, for example merge("a", "b") for labels "a" and "b".
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right

internal class ZippedGetter(
    private val merge: (String, String) -> String,
    private val firstGetter: Getter<Any?, Any?>,
    private val secondGetter: Getter<Any?, Any?>
) : Getter<Any?, Any?> {
    override fun get(self: Any?): Pair<String, Either<Throwable, Any?>> {
        val outer = firstGetter.get(self)
        val first = outer.second
        // If the first getter fails, its result is returned as it is and the second getter is
        // never called.
        if (first !is Right) return outer
        val firstValue = first.value
        val inner = secondGetter.get(self)
        val second = inner.second

        val zipped = if (second is Right) {
            inner.first to Right<Any?>(Pair(firstValue, second.value))
        } else inner
        return zipped.copy(
            first = merge(outer.first, zipped.first)
        )
    }
}
