package com.liulishuo.russell

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.toEither
import com.liulishuo.russell.internal.flatMapRight

/**
 * @return either one of the following:
 *
 *   - Left [RequestAuthenticationChallenge]
 *   - Left [IllegalStateException]
 *   - Right [AuthenticationResult]
 */
fun AuthResponse.toAuthenticationResult(): Either<Throwable, AuthenticationResult> {
    val resp = this
    // A Left from toEither passes through unchanged; only a Right body is inspected.
    return resp.toEither().flatMapRight {
        // inspect challenge - valid challenge consists of [challengeType] and [session]
        if (!it.challengeType.isNullOrBlank() && !it.session.isNullOrBlank()) {
            // The challenge wins: when both fields are non-blank, any authenticationResult in the
            // body is ignored.
            Left(RequestAuthenticationChallenge(
                    challengeType = it.challengeType,
                    session = it.session,
                    challengeParams = it.challengeParams))
        } else {
            // inspect result
            it.authenticationResult?.let { Right(it) }
                    ?: Left(IllegalStateException("Malformed AuthResponse $resp"))
        }
    }.flatMapRight {
        // This step only wraps and never fails.
        Right(AuthenticationResult(it))
    }
}
