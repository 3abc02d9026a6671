/*
 * Converts server responses into Either, where a present error code means failure.
 */
package com.liulishuo.russell.network

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

fun <A : BaseResponse> A.toEither(): Either<RussellException, A> {
    return if (code != null) Left(RussellException(code, error)) else Right(this)
}

fun Map<String, Any>.mapToEither(): Either<RussellException, Map<String, Any>> {
    // Any non-null code is stringified, so {"code": 401} gives Left with "401", and a missing key
    // gives Right.
    val code = get("code")?.toString()
    return if (code != null) Left(RussellException(code, get("error")?.toString())) else Right(this)
}
