/*
 * Reads the map held in a Json value, returning Right(map) for Json.Obj, Right(null) for Json.Null
 * and a Left wrapping IllegalArgumentException for any other Json case.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Getter

class JsonObjectGetter(
    private val stringWriterM: (Any?, Any?) -> Any?,
    private val mapper: (Any) -> Json?
) : Getter<Any?, Any?> {

    override fun get(source: Any?): Pair<String, Either<Throwable, Any?>> {
        // This cast is outside any try, so a source that is neither Json nor null throws
        // ClassCastException from get rather than becoming Left.
        val json = source as Json?
        val result: Either<Throwable, Any?> = when {
            json is Json.Obj -> {
                try {
                    Right(json.map)
                } catch (e: Throwable) {
                    Left(e)
                }
            }
            json is Json.Null -> {
                Right(null)
            }
            else -> {
                // The message names the expected class and shows the value it received, for
                // example a Json.Num passed where an object was needed.
                Left(IllegalArgumentException("expecting ${Json.Obj::class.java.canonicalName}, got $json"))
            }
        }
        return "" to result
    }


}
