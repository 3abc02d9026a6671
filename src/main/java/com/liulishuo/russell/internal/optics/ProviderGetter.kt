/*
 * Ignores its input and evaluates f at each get, with no caching; a Throwable that f throws is
 * returned as a Left.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try

internal class ProviderGetter(
        private val handler: ((String, String) -> String),
        private val f: () -> Any
) : Getter<Any, Any> {

    override fun get(a: Any): Pair<String, Try<Any>> = "" to try {
        Right(f())
    } catch (e: Throwable) {
        Left(e)
    }

}
