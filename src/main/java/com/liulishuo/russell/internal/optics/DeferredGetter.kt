/*
 * Ignores its input and calls f on every get, so nothing is cached; a Throwable thrown by f is
 * returned as a Left.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try

internal class DeferredGetter(
        private val handler: ((String, String) -> String),
        private val f: () -> Any
) : Getter<Any, Any> {

    override fun get(a: Any): Pair<String, Try<Any>> = "" to try {
        Right(f())
    } catch (e: Throwable) {
        Left(e)
    }

}
