/*
 * Builds the new focus from the source alone: f is applied to a, which may be null, and the Unit
 * value b carries no data; a throw from f becomes a Left.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try

internal class SourceMapSetter(
        private val handler: ((String, String) -> String),
        val f: (Any?) -> Any
) : Setter<Any, Unit> {

    override fun set(a: Any?, b: Unit): Pair<String, Try<Any>> = "" to try {
        val result = f(a)

        Right(result)
    } catch (e: Throwable) {
        Left(e)
    }
}
