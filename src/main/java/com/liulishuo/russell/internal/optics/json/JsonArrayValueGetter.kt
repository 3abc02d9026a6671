/*
 * Reads the arr payload out of a Json.Arr source and returns it with an empty path. JSON null
 * reads as a Kotlin null, and any other node becomes a Left whose IllegalArgumentException names
 * the expected class.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Getter

internal class JsonArrayValueGetter(
    private val stringWriter: (Any?, Any?) -> Any?,
    private val mapper: (Any?) -> Any?
) : Getter<Any?, Any?> {
    override fun get(source: Any?): Pair<String, Either<Throwable, Any?>> {
        // A source that is not Json or null throws here, outside the Either, and does not become a
        // Left.
        val json = source as Json?
        val result: Either<Throwable, Any?> = when (json) {
            is Json.Arr -> try {
                Right(json.arr)
            } catch (e: Throwable) {
                Left(e)
            }
            is Json.Null -> Right(null)
            else -> Left(
                IllegalArgumentException(
                    "expecting ${Json.Arr::class.java.canonicalName}, got $json"
                )
            )
        }
        return "" to result
    }
}
