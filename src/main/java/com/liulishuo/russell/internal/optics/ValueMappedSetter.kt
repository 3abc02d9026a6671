/*
 * Applies f to the new value b and passes the result to inner with a unchanged; a throw from f
 * propagates out of set.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Try

internal class ValueMappedSetter(
        private val inner: Setter<Any, Any>,
        val f: (Any) -> Any) : Setter<Any, Any> {

    override fun set(a: Any?, b: Any): Pair<String, Try<Any>> {
        return inner.set(a, f(b))
    }
}
