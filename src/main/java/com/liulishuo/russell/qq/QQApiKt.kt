/*
 * Holds module-wide QQ login singletons: a memoized Tencent session, an authenticator built over
 * AppIdMapper, and an implicit OAuth processor. Helpers assemble login and authentication steps
 * around a Tencent instance. resetSession clears the memo, so the next invokeSafely call rebuilds
 * the session.
 */
package com.liulishuo.russell.qq

import android.app.Activity
import com.liulishuo.russell.AuthRequest
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.RespondProcessor
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.LazyValue
import com.liulishuo.russell.internal.MemoizedFunction
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.toProcessor
import com.tencent.tauth.Tencent

private val sessionHolder: MemoizedFunction<TencentInit?, Tencent> = TencentProvider()

private val authenticator: RespondProcessor<String, RespondProcessor<QQLoginRequest, RespondProcessor<Boolean, AuthenticationResult>>> =
    QQAuthenticatorProvider(toProcessor(AppIdMapper))

private val implicitAuthenticator: RespondProcessor<AuthRequest, AuthenticationResult> =
    ImplicitOAuthProcessor(InitiateOAuthImplicit)

fun authenticatorProvider() = authenticator

fun implicitAuthenticatorProvider() = implicitAuthenticator

fun resetSession() {
    // After this, the next sessionHolder call computes a new Tencent instead of returning the
    // cached one.
    sessionHolder.value = LazyValue.Unset
}

/**
 * Any Throwable raised while obtaining the session is returned as Left, so callers handle failure
 * as a value.
 */
internal fun invokeSafely(c: TencentInit? = null): Either<Throwable, Tencent> = try {
    Right(sessionHolder(c))
} catch (e: Throwable) {
    Left(e)
}

/**
 * The request is first checked by CheckSdkStep with LoginDefaults, then logged in, then
 * authenticated, and every step uses this same Tencent.
 */
fun Tencent.toAuthStep(): RespondProcessor<QQLoginRequest, RespondProcessor<QQAuthorization, AuthenticationResult>> =
    AuthenticationStep(
        LoginStep(
            QQLoginRequest.andThen(CheckSdkStep(LoginDefaults, this)),
            this
        ),
        this
    )

/**
 * For fragment input this can be null when the fragment is not attached to an activity.
 */
fun QQLoginRequest.resolveActivity(): Activity? = when (val i = input) {
    is QQLoginRequest.Input.FragmentInput -> i.fragment.activity
    is QQLoginRequest.Input.ActivityInput -> i.activity
}
