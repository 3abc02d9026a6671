package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Try

internal class FunctionSetter(
        val f: (Any?, Any) -> Pair<String, Try<Any>>
) : WSetter<Any, Any> {
    /**
     * f gets the possibly null whole and returns the log and result directly.
     */
    override fun set(a: Any?, b: Any) = f(a, b)
}
