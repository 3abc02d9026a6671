/*
 * Applies two setters to the same self and value, with y running only when x succeeds. It returns
 * y's result, and merge keeps only y's label.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right

internal class PairedSetter<A, B>(
    val x: Setter<A, B>,
    val y: Setter<A, B>
) : Setter<A, B> {
    override fun set(self: A?, value: B): Pair<String, Either<Throwable, A>> {
        val merge = { _: String, r: String -> r }
        val outer = x.set(self, value)
        val outerResult = outer.second
        // y is only applied when x succeeded.
        if (outerResult !is Right) return outer
        // y gets the original self rather than x's output, so the value x built is dropped.
        val inner = y.set(self, value)
        val innerResult = inner.second
        val result = if (innerResult is Right) {
            inner.first to Right(innerResult.value)
        } else inner
        return result.copy(
            first = merge(outer.first, result.first)
        )
    }
}
