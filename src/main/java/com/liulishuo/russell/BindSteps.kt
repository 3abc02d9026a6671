/*
 * Builds the first half of a bind: MobileCodeRequest or EmailCodeRequest turns the bind request
 * into a verification-code request and pairs its answer with the request, toTable keeps only an
 * SMS-code answer, and the bind processors turn that pair into a session. BindEmailSession then,
 * as a ProcessorBuilder, maps the user's BindParams into BindFinal, the last step.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/** Binds [mobile] to the user of [token]: a verification code goes to the mobile first. */
data class BindMobile(val mobile: String, val token: String, val isSignup: Boolean = false)

/** Binds [email] to the user of [token]: a verification code goes to the email first. */
data class BindEmail(val email: String, val token: String, val isSignup: Boolean = false)

/** The bind of [email] waiting for the code sent to it. */
data class BindEmailSession(val session: String, val token: String, val email: String) :
    ProcessorBuilder<BindParams, BindFinal.Response> {
    override val tag: String
        get() = "bind_email"

    /**
     * Only the code comes from BindParams; the email, session and token are those the session was
     * built with.
     */
    override fun build(): Processor<BindParams, BindFinal.Response> =
        BindFinal lmap { it: BindParams -> BindFinal(BindFinal.Target.Email(email), it.code, session, token) }
}

/**
 * pairWithInput keeps BindMobile beside the answer, so the later step still has the mobile and
 * token.
 */
fun MobileCodeRequest(step: RequestVerificationCode.Companion): Processor<BindMobile, Pair<BindMobile, RequestVerificationCode.Response>> =
    (step lmap { it: BindMobile -> BindMobileCode(it.mobile, it.token, it.isSignup) }).pairWithInput()

fun EmailCodeRequest(step: RequestVerificationCode.Companion): Processor<BindEmail, Pair<BindEmail, RequestVerificationCode.Response>> =
    (step lmap { it: BindEmail -> BindEmailVerificationCode(it.email, it.token, it.isSignup) }).pairWithInput()

/** Keeps the bind request with the session of its code; any other answer than a sent code fails. */
fun <T> Processor<T, Pair<T, RequestVerificationCode.Response>>.toTable(): Processor<T, Pair<T, RequestVerificationCode.Response.SmsCode>> =
    this andThen {
        // Left passes through untouched; Geetest becomes GeetestNotSupportedException and
        // VerifyCode falls to the IllegalStateException branch.
        when (it) {
            is Left -> it
            is Right -> when (val response = it.value.second) {
                is RequestVerificationCode.Response.SmsCode -> Right(it.value.first to response)
                is RequestVerificationCode.Response.Geetest -> Left(GeetestNotSupportedException(response))
                else -> Left(IllegalStateException("got $response when requesting a bind code"))
            }
        }
    }

/**
 * The session comes from the SmsCode answer, the token and mobile from the original request.
 */
fun MobileBindProcessor(request: Processor<BindMobile, Pair<BindMobile, RequestVerificationCode.Response.SmsCode>>): Processor<BindMobile, BindMobileSession> =
    request rmap { (bind, sms) -> BindMobileSession(sms.session, bind.token, bind.mobile) }

fun EmailBindProcessor(request: Processor<BindEmail, Pair<BindEmail, RequestVerificationCode.Response.SmsCode>>): Processor<BindEmail, BindEmailSession> =
    request rmap { (bind, sms) -> BindEmailSession(sms.session, bind.token, bind.email) }
