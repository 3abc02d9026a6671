/*
 * Converts the new value to Json with mapper and returns the node in a Right, or the error in a
 * Left, with an empty path. The source takes part only in a type check.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

internal class JsonObjectSetter2(
    private val stringWriter: (Any?, Any?) -> Any?,
    private val mapper: (Any?) -> Any?
) : Setter<Any?, Any?> {
    override fun set(
        source: Any?,
        value: Any?
    ): Pair<String, Either<Throwable, Any?>> {
        // A source that is neither Json nor null throws here, before the try, and does not become
        // a Left.
        source as Json?
        val result: Either<Throwable, Any?> = try {
            // A missing value or a mapper result of null becomes JSON null.
            Right(value?.let { mapper(it) as Json? } ?: Json.Null)
        } catch (e: Throwable) {
            Left(e)
        }
        return "" to result
    }
}
