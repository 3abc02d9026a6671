/*
 * Turns a plain function into a Getter; get returns exactly what the function returns.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Try

internal class FunctionGetter<A, B>(
        private val f: (A) -> Pair<String, Try<B>>) : Getter<A, B> {
    /**
     * f must supply both the log and the Try itself.
     */
    override fun get(a: A) = f(a)
}
