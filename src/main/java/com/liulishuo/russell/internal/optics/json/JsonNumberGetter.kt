/*
 * Reads the number held in a Json value, returning Right(num) for Json.Num, Right(null) for
 * Json.Null and a Left wrapping IllegalArgumentException for any other Json case.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Getter

class JsonNumberGetter(
    private val stringWriterM: (Any?, Any?) -> Any?,
    private val mapper: (Any) -> Json?
) : Getter<Any?, Any?> {

    override fun get(source: Any?): Pair<String, Either<Throwable, Any?>> {
        // This cast is outside any try, so a source that is neither Json nor null throws
        // ClassCastException from get rather than becoming Left.
        val json = source as Json?
        val result: Either<Throwable, Any?> = when {
            json is Json.Num -> {
                try {
                    Right(json.num)
                } catch (e: Throwable) {
                    Left(e)
                }
            }
            json is Json.Null -> {
                Right(null)
            }
            else -> {
                // The message names the expected class and shows the value it received, for
                // example a Json.Obj that reached this getter.
                Left(IllegalArgumentException("expecting ${Json.Num::class.java.canonicalName}, got $json"))
            }
        }
        return "" to result
    }


}
