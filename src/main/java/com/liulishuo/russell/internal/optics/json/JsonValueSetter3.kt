/*
 * Takes the new value as the result of set, ignoring the source, and checks only that it is Json
 * or null before wrapping it with an empty path.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

internal class JsonValueSetter3(
    private val stringWriter: (Any?, Any?) -> Any?
) : Setter<Any?, Any?> {
    override fun set(
        source: Any?,
        value: Any?
    ): Pair<String, Either<Throwable, Any?>> {
        val result: Either<Throwable, Any?> = try {
            // A null value passes as Right(null). Only a value that is not Json becomes a Left.
            Right(value as Json?)
        } catch (e: Throwable) {
            Left(e)
        }
        return "" to result
    }
}
