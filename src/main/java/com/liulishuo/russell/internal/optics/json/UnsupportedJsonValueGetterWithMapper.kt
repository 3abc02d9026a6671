/*
 * Calling get ends in a NullPointerException that goes straight to the caller, with no Left built
 * and no Pair returned.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.optics.Getter

class UnsupportedJsonValueGetterWithMapper(
    private val stringWriterM: (Any?, Any?) -> Any?,
    private val mapper: (Any) -> Json?,
    private val transform: (Json?) -> Any?
) : Getter<Any?, Any?> {

    /**
     * Callers cannot rely on the declared Pair return, and any use of get has to catch the
     * exception itself.
     */
    override fun get(source: Any?): Pair<String, Either<Throwable, Any?>> {
        // placeholder body for a reified type check; always throws
        throw NullPointerException()
    }


}
