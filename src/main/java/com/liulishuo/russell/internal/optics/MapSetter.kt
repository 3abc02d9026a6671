/*
 * Replaces the focus with f(b) and ignores the current source a; a Throwable from f is caught and
 * returned as a Left.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try

internal class MapSetter(
        private val handler: ((String, String) -> String),
        val f: (Any) -> Any
) : Setter<Any, Any> {

    override fun set(a: Any?, b: Any): Pair<String, Try<Any>> = "" to try {
        val result = f(b)
        Right(result)
    } catch (e: Throwable) {
        Left(e)
    }
}
