/*
 * Decodes a JSON string into the requested class with Gson, returning any failure as Left instead
 * of throwing.
 */
package com.liulishuo.russell.gson

import android.util.MalformedJsonException
import com.google.gson.Gson
import com.liulishuo.russell.RemoteFetcher
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

object GsonParser : RemoteFetcher<Gson> {
    override fun <T> Gson.decode(input: String, clazz: Class<T>): Either<Throwable, T> = try {
        // A null result from fromJson becomes a Left holding a MalformedJsonException built from
        // the input text.
        fromJson(input, clazz)?.let(::Right) ?: Left(MalformedJsonException(input))
    } catch (t: Throwable) {
        Left(t)
    }
}
