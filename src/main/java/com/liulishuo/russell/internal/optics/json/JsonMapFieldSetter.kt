/*
 * Writes a Json value into a map under field, converting it back to a raw value with
 * Json.rawValue.reverseGet, and appends ".field" to the path through appendField.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.appendField
import com.liulishuo.russell.internal.optics.Setter
import kotlinx.collections.immutable.immutableMapOf
import kotlinx.collections.immutable.toPersistentMap

internal class JsonMapFieldSetter(
    private val stringWriter: (Any?, Any?) -> Any?,
    private val field: String
) : Setter<Any?, Any?> {
    override fun set(
        source: Any?,
        value: Any?
    ): Pair<String, Either<Throwable, Any?>> {
        // Both casts run before the try, so a value that is not Json, or a source that is not a
        // map, throws and does not return a Left.
        val json = value as Json?
        @Suppress("UNCHECKED_CAST")
        val map = source as Map<String, Any?>?
        val result: Either<Throwable, Any?> = try {
            // A null source starts from an empty persistent map, and put returns a new map,
            // leaving the source map as it was.
            val base = map?.toPersistentMap() ?: immutableMapOf()
            Right(base.put(field, Json.rawValue.reverseGet(json)))
        } catch (e: Throwable) {
            Left(e)
        }
        return appendField(stringWriter, "" to result, ".$field")
    }
}
