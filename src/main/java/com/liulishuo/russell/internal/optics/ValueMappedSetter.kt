package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Try

internal class ValueMappedSetter(
        private val inner: WSetter<Any, Any>,
        val f: (Any) -> Any) : WSetter<Any, Any> {

    override fun set(a: Any?, b: Any): Pair<String, Try<Any>> {
        // f runs outside any try, so its exceptions propagate uncaught.
        return inner.set(a, f(b))
    }
}
