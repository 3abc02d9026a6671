/*
 * Ignores its input and calls f on every get, so each call may yield a fresh value; a Throwable
 * from f is returned as a Left.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try

internal class SupplierGetter(
        private val handler: ((String, String) -> String),
        private val f: () -> Any
) : Getter<Any, Any> {

    override fun get(a: Any): Pair<String, Try<Any>> = "" to try {
        Right(f())
    } catch (e: Throwable) {
        Left(e)
    }

}
