/*
 * Computes the result only from the source: f receives a, possibly null, while b is Unit and
 * unused; any Throwable from f is returned as a Left.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try

internal class SourceMapSetterAlt(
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
