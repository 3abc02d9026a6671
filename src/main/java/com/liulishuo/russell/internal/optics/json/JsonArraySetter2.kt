/*
 * Replaces the value on set with the arr payload of a Json.Arr, ignoring the source, and returns
 * the outcome as an Either paired with an empty path string.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

internal class JsonArraySetter2(
    private val stringWriter: (Any?, Any?) -> Any?,
    private val reader: (Any?) -> Any?
) : Setter<Any?, Any?> {
    override fun set(
        source: Any?,
        value: Any?
    ): Pair<String, Either<Throwable, Any?>> {
        val result: Either<Throwable, Any?> = try {
            // A null value or any value that is not a Json.Arr fails this cast and comes back as a
            // Left.
            Right((value as Json.Arr).arr)
        } catch (e: Throwable) {
            Left(e)
        }
        return "" to result
    }
}
