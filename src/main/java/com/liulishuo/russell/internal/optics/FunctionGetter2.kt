package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Try

internal class FunctionGetter2(
        private val f: (Any) -> Pair<String, Try<Any>>) : Getter<Any, Any> {
    /**
     * f must supply both the log and the Try itself.
     */
    override fun get(a: Any) = f(a)
}
