/*
 * Takes the map out of a Json.Obj value; set ignores target and returns Right(map), or a Left
 * holding whatever the cast throws.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

class JsonObjectSetter(
    private val stringWriterM: (Any?, Any?) -> Any?,
    private val mapper: (Any?) -> Json?
) : Setter<Any?, Any?> {

    override fun set(target: Any?, value: Any?): Pair<String, Either<Throwable, Any?>> {
        val result: Either<Throwable, Any?> = try {
            // A null value or any non-Obj Json fails this cast inside the try, so it comes back as
            // Left instead of escaping set.
            Right(
                (value as Json.Obj)
                    .map
            )
        } catch (e: Throwable) {
            Left(e)
        }
        return "" to result
    }


}
