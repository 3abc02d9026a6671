/*
 * Ignores the current source and always returns the new value b unchanged as a Right.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try

internal class ConstantSetter(
        private val handler: ((String, String) -> String)
) : Setter<Any, Any> {

    override fun set(a: Any?, b: Any): Pair<String, Try<Any>> = "" to Right(b)

}
