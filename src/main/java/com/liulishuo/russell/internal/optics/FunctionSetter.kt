/*
 * Adapts a plain function into a Setter, where set passes a and b to f unchanged.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Try

internal class FunctionSetter<A, B>(
        val f: (A?, B) -> Pair<String, Try<A>>
) : Setter<A, B> {
    override fun set(a: A?, b: B) = f(a, b)
}
