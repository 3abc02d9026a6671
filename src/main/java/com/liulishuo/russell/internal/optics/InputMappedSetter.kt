/*
 * Maps the new value b through f, then delegates to inner with a unchanged; exceptions from f are
 * not caught here.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Try

class InputMappedSetter(
        private val inner: Setter<Any, Any>,
        private val f: (Any) -> Any) : Setter<Any, Any> {

    override fun set(a: Any?, b: Any): Pair<String, Try<Any>> {

        return inner.set(a, f(b))
    }

}
