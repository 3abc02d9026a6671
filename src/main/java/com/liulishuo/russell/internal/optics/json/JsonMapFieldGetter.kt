/*
 * Reads the map entry under field, converts it with Json.rawValue, and appends ".field" to the
 * path through appendField.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.appendField
import com.liulishuo.russell.internal.optics.Getter

internal class JsonMapFieldGetter(
    private val stringWriter: (Any?, Any?) -> Any?,
    private val field: String
) : Getter<Any?, Any?> {
    override fun get(source: Any?): Pair<String, Either<Throwable, Any?>> {
        @Suppress("UNCHECKED_CAST")
        val map = source as Map<String, *>
        // The check uses containsKey and does not test for a null lookup, so a key that is present
        // with a null value still goes to Json.rawValue. Only an absent key yields a Left.
        val pair = if (!map.containsKey(field)) {
            "" to Left(IllegalArgumentException("could not find field $field"))
        } else {
            Json.rawValue.get(map[field])
        }
        return appendField(stringWriter, pair, ".$field")
    }
}
