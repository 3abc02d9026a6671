/*
 * Reads one list element by index, converts it with Json.rawValue, and appends "[index]" to the
 * path through appendField.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.appendField
import com.liulishuo.russell.internal.optics.Getter

internal class JsonListIndexGetter(
    private val stringWriter: (Any?, Any?) -> Any?,
    private val index: Int
) : Getter<Any?, Any?> {
    override fun get(source: Any?): Pair<String, Either<Throwable, Any?>> {
        val list = source as List<*>
        // Indices outside 0 until size, negative ones included, give a Left. For example, index 3
        // on a three-element list reports "index 3, size 3".
        val pair = if (index in list.indices) {
            Json.rawValue.get(list[index])
        } else {
            "" to Left(
                IndexOutOfBoundsException(
                    "index $index, size ${list.size}"
                )
            )
        }
        return appendField(stringWriter, pair, "[$index]")
    }
}
