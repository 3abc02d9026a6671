/*
 * Converts the value to Json through mapper while ignoring target, and returns any exception that
 * mapper throws as Left.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Setter

/**
 * Maps the value to [Json]; a null value or a null result becomes [Json.Null]
 */
class JsonValueSetter2(
    private val stringWriterM: (Any?, Any?) -> Any?,
    private val mapper: (Any) -> Json?
) : Setter<Any?, Any?> {

    override fun set(target: Any?, value: Any?): Pair<String, Either<Throwable, Any?>> {
        val result: Either<Throwable, Any?> = try {
            // The safe call skips mapper when the value is null, so mapper never sees null; for
            // example, set(t, null) returns Right(Json.Null) without calling mapper.
            Right(
                value?.let { mapper(it) }
                    ?: Json.Null
            )
        } catch (e: Throwable) {
            Left(e)
        }
        return "" to result
    }


}
