/*
 * Builds the request bodies and step processors of a token-based sign-in flow: each step's
 * companion is a StepProcessor whose invoke builds @Keep params, posts them with AuthContext.post,
 * and reports a Try to andThen, returning the Disposable from post. Three readers share the answer
 * handling: authenticate turns an AuthResponse into an AuthenticationResult, challenge accepts
 * only one named challenge with a session, and verify maps the challenge type onto a
 * RequestVerificationCode.Response. Multi-round flows are chained with lmap, so a session from one
 * step plus the user's code or password becomes the next step's input, as in InitiatePassword,
 * ResetPasswordCode, ResetPassword.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Disposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try
import com.liulishuo.russell.internal.flatMapRight
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.toEither

/** The body of every initiate_auth / respond_to_auth_challenge answer. */
@Keep
class AuthResponse(
    val challengeType: String? = null,
    val session: String? = null,
    val challengeParams: Map<String, Any?>? = null,
    val authenticationResult: Map<String, Any>? = null
) : BaseResponse() {
    /**
     * Only code, error, challenge type and session are printed; challengeParams and
     * authenticationResult never appear in the string.
     */
    override fun toString() = "AuthResponse(code=$code, error=$error, challengeType=$challengeType, session=$session)"
}

/** The server asks for another round ([challengeType]) before it hands out tokens. */
data class RequestAuthenticationChallenge(
    val challengeType: String,
    val session: String,
    val challengeParams: Map<String, Any?>?
) : Exception("challenge $challengeType")

class CreateAccountCancelledException : Exception("create account cancelled")

/** The device part sent with each request. */
interface InitiateAuthParams {
    @Keep
    data class Impl(val poolId: String, val clientPlatform: String, val deviceId: String, val isSignup: Boolean) : InitiateAuthParams
}

/** Posts [params] to [path] and reads the answer as tokens (or a challenge, as a Left). */
internal fun AuthContext.authenticate(path: String, params: Any, android: Context, callback: (Try<AuthenticationResult>) -> Unit): Disposable =
    post<AuthResponse>(path, params, android) { result ->
        callback(result.flatMapRight { it.toAuthenticationResult() })
    }

/** Posts [params] and expects the challenge [type], handing its session to [next]. */
internal fun <R> AuthContext.challenge(path: String, params: Any, type: String, android: Context,
                                       callback: (Try<R>) -> Unit, next: (String) -> R): Disposable =
    post<AuthResponse>(path, params, android) { result ->
        callback(result.flatMapRight { it.toEither() }.flatMapRight {
            // Both the challenge type and a non-blank session must hold: expecting the SMS-code
            // challenge and getting a set-password one, or a blank session, yields a Left
            // IllegalStateException and next is never called. The isNullOrBlank check also lets
            // it.session be used as a non-null String.
            if (it.challengeType == type && !it.session.isNullOrBlank()) Right(next(it.session))
            else Left(IllegalStateException("Malformed AuthResponse $it"))
        })
    }

/** Asks for a verification code sent to [target]. */
open class RequestVerificationCode(
    val target: String,
    val authFlowType: AuthFlowType,
    open val isSignup: Boolean
) {
    /**
     * rawType is the flow name sent to the server: RequestNone uses the plain SMS-code flow,
     * RequestToken the mobile bind and RequestCode the email bind, the last two carrying a token.
     */
    sealed class AuthFlowType(val rawType: String) {
        object RequestNone : AuthFlowType(Russell.AuthFlow.smsCode)
        data class RequestToken(val token: String) : AuthFlowType(Russell.AuthFlow.bindMobile)
        data class RequestCode(val token: String) : AuthFlowType(Russell.AuthFlow.bindEmail)
    }

    fun verificationType(): AuthFlowType = authFlowType

    /**
     * The three challenges verify can hand back; each holds the session that the answering step
     * sends back.
     */
    sealed class Response {
        data class SmsCode(val session: String) : Response()
        data class VerifyCode(val session: String) : Response()
        data class Geetest(val session: String, val challengeParams: ChallengeParams) : Response()
        /**
         * The two captcha strings taken from challengeParams, the same pair InitGeetest asks for.
         */
        data class ChallengeParams(val challenge: String, val gt: String)
    }

    @Keep
    data class SmsParams(val target: SMSCodeParams, val authFlow: String, val authParams: InitiateAuthParams) : InitiateAuthParams {
        @Keep
        data class SMSCodeParams(val mobile: String, val timestamp: Int, val sign: String)
    }

    @Keep
    data class BindMobileParams(val target: SmsParams.SMSCodeParams, val authFlow: String, val token: String, val authParams: InitiateAuthParams) : InitiateAuthParams

    @Keep
    data class EmailParams(val target: Target, val authFlow: String, val token: String, val authParams: InitiateAuthParams) : InitiateAuthParams {
        @Keep
        data class Target(val email: String, val timestamp: Int, val sign: String)
    }

    /**
     * Being the companion, the class name itself serves as the processor, so BindSteps can apply
     * lmap to RequestVerificationCode directly.
     */
    companion object : StepProcessor<RequestVerificationCode, Response>() {
        override val descriptor: Descriptor = object : Descriptor {
            override fun toString() = "Processor for RequestVerificationCode"
        }

        override fun AuthContext.invoke(i: RequestVerificationCode, ctx: Context, andThen: (Try<Response>) -> Unit): Disposable {
            // The factory picks the body builder for this AuthContext and fills it by
            // authFlowType; the answer goes through verify, so an SMS-code, verify-code or Geetest
            // challenge may come back.
            val params = VerificationParamsFactory.getInitiateAuthFunction(this)(i.authFlowType, i, ctx)
            return verify(Russell.Api.initiateAuth, params, ctx, andThen)
        }
    }
}

/** Posts [params] and reads the answer as the next verification step. */
internal fun AuthContext.verify(path: String, params: Any, ctx: Context, andThen: (Try<RequestVerificationCode.Response>) -> Unit): Disposable =
    post<AuthResponse>(path, params, ctx) { result ->
        andThen(result.flatMapRight { it.toEither() }.flatMapRight { resp ->
            val session = resp.session
            // A missing challengeParams map reads as empty, so absent captcha keys become the text
            // "null" through toString rather than failing.
            val params = resp.challengeParams.orEmpty()
            // A blank or missing session is checked first, so even a known challenge type without
            // one ends as a Left. For example, challengeType Russell.Challenge.geetest with
            // session "s1" and params challenge "c", gt "g" gives Geetest("s1",
            // ChallengeParams("c", "g")); an unknown type is a Left.
            when {
                session.isNullOrBlank() -> Left(IllegalStateException("Malformed AuthResponse $resp"))
                resp.challengeType == Russell.Challenge.smsCode -> Right(RequestVerificationCode.Response.SmsCode(session))
                resp.challengeType == Russell.Challenge.verifyCode -> Right(RequestVerificationCode.Response.VerifyCode(session))
                resp.challengeType == Russell.Challenge.geetest -> Right(RequestVerificationCode.Response.Geetest(session,
                    RequestVerificationCode.Response.ChallengeParams(params["challenge"].toString(), params["gt"].toString())))
                else -> Left(IllegalStateException("Malformed AuthResponse $resp"))
            }
        })
    }

/** Answers the SMS challenge [session] with [code]. */
data class RespondSms(val session: String, val code: String, val mobile: String, val isSignup: Boolean) {
    @Keep
    data class Params(val session: String, val smsCode: Code, val authParams: InitiateAuthParams) {
        @Keep
        data class Code(val code: String, val mobile: String)
    }

    companion object : StepProcessor<RespondSms, AuthenticationResult>() {
        override val descriptor: Descriptor = object : Descriptor {
            override fun toString() = "Processor for RespondSms"
        }

        /**
         * Posts to the same respond endpoint as the other answers but reads through authenticate,
         * so success here means the SMS code produced an AuthenticationResult.
         */
        override fun AuthContext.invoke(i: RespondSms, ctx: Context, andThen: (Try<AuthenticationResult>) -> Unit): Disposable =
            authenticate(Russell.Api.respondToAuthChallenge, VerificationParamsFactory.createSmsParams(this, i, ctx), ctx, andThen)
    }
}

/**
 * Fixes session, mobile and isSignup from the earlier RespondSMSWithoutCode, leaving the typed
 * code as the only input for RespondSms.
 */
fun RespondSmsProcessor(step: RespondSms.Companion, sms: RespondSMSWithoutCode): Processor<String, AuthenticationResult> =
    step lmap { code: String -> RespondSms(sms.session, code, sms.mobile, sms.isSignup) }

/** Starts a password flow ([authFlowType]) for [uid]. */
data class InitiatePassword(val uid: String, val uidType: UidType, val authFlowType: AuthFlowType, val isSignup: Boolean) {
    /**
     * rawType is the uidType text written into Uid, "MOBILE" or "EMAIL".
     */
    enum class UidType(val rawType: String) { Mobile("MOBILE"), Email("EMAIL") }

    enum class AuthFlowType(val rawType: String) { ResetPwd(Russell.AuthFlow.resetPassword) }

    val passwordType: AuthFlowType get() = authFlowType

    /**
     * A new lambda is built on each read. Its uid parameter shadows the property, so the uid
     * passed in is what gets signed: timestampAndJoin(uid, poolId) yields (timestamp, sign),
     * packed into Uid with this instance's uidType raw text.
     */
    val passwordEncoder: (String, String) -> Uid
        get() = { uid, poolId -> timestampAndJoin(uid, poolId).let { (timestamp, sign) -> Uid(uid, uidType.rawType, timestamp, sign) } }

    @Keep
    data class Uid(val uid: String, val uidType: String, val timestamp: Int, val sign: String)

    @Keep
    data class Params(val password: Uid, val authFlow: String, val verification: InitiateAuthParams)

    companion object : StepProcessor<InitiatePassword, ResetPasswordWithoutCode>() {
        override val descriptor: Descriptor = object : Descriptor {
            override fun toString() = "Processor for InitiatePassword"
        }

        /**
         * Expects the SMS-code challenge; its session, kept with uid and isSignup, becomes the
         * ResetPasswordWithoutCode for the code step, and any other challenge or a blank session
         * ends as a Left.
         */
        override fun AuthContext.invoke(i: InitiatePassword, ctx: Context, andThen: (Try<ResetPasswordWithoutCode>) -> Unit): Disposable =
            challenge(Russell.Api.initiateAuth, PasswordRequests.buildInitiatePasswordParams(this, i, ctx), Russell.Challenge.smsCode, ctx, andThen) {
                ResetPasswordWithoutCode(it, i.uid, i.isSignup)
            }
    }
}

/** Answers the reset-password SMS challenge with [code]. */
data class ResetPasswordCode(val code: String, val uid: String, val session: String, val isSignup: Boolean) {
    @Keep
    data class Identifier(val code: String, val uid: String)

    @Keep
    data class Params(val identifier: Identifier, val session: String, val verification: InitiateAuthParams)

    companion object : StepProcessor<ResetPasswordCode, ResetWithoutPassword>() {
        override val descriptor: Descriptor = object : Descriptor {
            override fun toString() = "Processor for ResetPasswordCode"
        }

        /**
         * The code answer must come back as the set-password challenge, whose session carries on
         * into ResetWithoutPassword for the last step.
         */
        override fun AuthContext.invoke(i: ResetPasswordCode, ctx: Context, andThen: (Try<ResetWithoutPassword>) -> Unit): Disposable =
            challenge(Russell.Api.respondToAuthChallenge, PasswordRequests.buildResetPasswordCodeParams(this, i, ctx), Russell.Challenge.setPassword, ctx, andThen) {
                ResetWithoutPassword(it, i.isSignup)
            }
    }
}

/** Answers the SET_PASSWORD challenge [session] with the new [password]. */
data class ResetPassword(val session: String, val password: String, val isSignup: Boolean) {
    @Keep
    data class PWDResp(val password: String)

    @Keep
    data class Params(val session: String, val password: PWDResp, val verification: InitiateAuthParams)

    companion object : StepProcessor<ResetPassword, AuthenticationResult>() {
        override val descriptor: Descriptor = object : Descriptor {
            override fun toString() = "Processor for ResetPassword"
        }

        /**
         * The last of the three reset steps; only here does the answer become an
         * AuthenticationResult.
         */
        override fun AuthContext.invoke(i: ResetPassword, ctx: Context, andThen: (Try<AuthenticationResult>) -> Unit): Disposable =
            authenticate(Russell.Api.respondToAuthChallenge, PasswordRequests.buildResetPasswordParams(this, i, ctx), ctx, andThen)
    }
}

/**
 * Overloads of Processor are told apart by the companion passed: given ResetPasswordCode, this one
 * keeps uid, session and isSignup from reset and takes only the typed code.
 */
fun Processor(step: ResetPasswordCode.Companion, reset: ResetPasswordWithoutCode): Processor<String, ResetWithoutPassword> =
    step lmap { code: String -> ResetPasswordCode(code, reset.uid, reset.session, reset.isSignup) }

/**
 * Given ResetPassword, the session and isSignup come from reset and the input string is the new
 * password.
 */
fun Processor(step: ResetPassword.Companion, reset: ResetWithoutPassword): Processor<String, AuthenticationResult> =
    step lmap { password: String -> ResetPassword(reset.session, password, reset.isSignup) }

/** Signs in with [uid] and [pwd]. */
data class LoginByPassword(val uid: String, val pwd: String) {
    @Keep
    data class PwdParams(val uid: String, val pwd: String, val timestamp: Int, val sign: String)

    /**
     * authFlow defaults to the password login flow, so builders pass only password and authParams.
     */
    @Keep
    data class Params(val password: PwdParams, val authParams: InitiateAuthParams, val authFlow: String = Russell.AuthFlow.loginByPassword)

    companion object : StepProcessor<LoginByPassword, AuthenticationResult>() {
        override val descriptor: Descriptor = object : Descriptor {
            override fun toString() = "Processor for LoginByPassword"
        }

        override fun AuthContext.invoke(i: LoginByPassword, ctx: Context, andThen: (Try<AuthenticationResult>) -> Unit): Disposable =
            authenticate(Russell.Api.initiateAuth, loginParams(this, i, ctx), ctx, andThen)
    }
}

/**
 * The Int is the timestamp and the String the sign, the same order InitiatePassword's encoder
 * destructures.
 */
internal fun encodePwd(pwd: String, poolId: String): Pair<Int, String> = timestampAndJoin(pwd, poolId)

internal fun commonParams(flow: AuthContext, signup: Boolean, context: Context) =
    VerificationParamsFactory.createAuthParams(flow, signup, context)

/** Sets the password of the user signed in with [token]; a non-empty [oldPassword] must match the current one. */
sealed class SetPassword {
    data class WithPWD(val token: String, val oldPassword: String, val password: String) : SetPassword()

    @Keep
    class Response : BaseResponse()

    // isPasswordValid, for example: "abc12345" passes with eight letters and digits, "abcdefgh"
    // fails for lacking a digit, and a seventeen-character mix fails on length.
    companion object : StepProcessor<SetPassword, Response>() {
        override val descriptor: Descriptor = object : Descriptor {
            override fun toString() = "Processor for SetPassword"
        }

        /** Eight to sixteen letters and digits, with at least one of each (the rule the screens tell). */
        fun isPasswordValid(password: String): Boolean = password.matches(Regex("(?=.*[0-9])(?=.*[A-Za-z])[A-Za-z0-9]{8,16}"))

        override fun AuthContext.invoke(i: SetPassword, ctx: Context, andThen: (Try<Response>) -> Unit): Disposable {
            // The cast throws ClassCastException for any SetPassword other than WithPWD; WithPWD
            // is the only subtype in this file.
            i as WithPWD
            // An empty oldPassword sends SetPasswordParams with only token and password; otherwise
            // a map adds the "oldPassword" key.
            val params = if (i.oldPassword.isEmpty()) SetPasswordParams(i.token, i.password)
                else mapOf("token" to i.token, "password" to i.password, "oldPassword" to i.oldPassword)
            // The token travels twice: in the body and as a Bearer Authorization header.
            return post<Response>(Russell.Api.setPassword, params, ctx,
                mapOf("Authorization" to "Bearer ${i.token}")) { result ->
                andThen(result.flatMapRight { it.toEither() })
            }
        }
    }
}

/** Renews the tokens with [refreshToken]. */
data class InitiateRefreshToken(val accessToken: String, val refreshToken: String) :
    WithProcessor<InitiateRefreshToken, AuthenticationResult> {
    /**
     * Pointing at Companion lets an InitiateRefreshToken run itself wherever a WithProcessor is
     * taken.
     */
    override val processor: Processor<InitiateRefreshToken, AuthenticationResult> get() = Companion

    @Keep
    data class Params(val authFlow: String, val deviceId: String, val accessToken: String, val refreshToken: String)

    companion object : StepProcessor<InitiateRefreshToken, AuthenticationResult>() {
        val api: String = Russell.Api.initiateAuth

        override val descriptor: Descriptor = object : Descriptor {
            override fun toString() = "Processor for InitiateRefreshToken"
        }

        /**
         * Always uses the refresh-token flow name; the device id is read from the context at each
         * invoke below.
         */
        fun params(deviceId: String, accessToken: String, refreshToken: String) =
            Params(Russell.AuthFlow.refreshToken, deviceId, accessToken, refreshToken)

        override fun AuthContext.invoke(i: InitiateRefreshToken, ctx: Context, andThen: (Try<AuthenticationResult>) -> Unit): Disposable =
            authenticate(api, params(getDeviceId(ctx), i.accessToken, i.refreshToken), ctx, andThen)
    }
}

/** Confirms the CREATE_ACCOUNT challenge [session]. */
fun CreateAccount(flow: AuthContext, session: String, android: Context, callback: (Try<AuthenticationResult>) -> Unit): Disposable =
    flow.authenticate(Russell.Api.respondToAuthChallenge,
        mapOf("session" to session, "challengeType" to Russell.Challenge.createAccount,
            "authParams" to VerificationParamsFactory.createAuthParams(flow, true, android)), android, callback)

/** Signs in with an OAuth [code] of [provider]. */
data class InitiateOAuthCode(val provider: String, val appId: String, val code: String, val isSignup: Boolean) {
    @Keep
    data class Params(val oauthCode: OAuthCodeParams, val authParams: InitiateAuthParams, val authFlow: String = Russell.AuthFlow.oauthAuthCode) {
        /**
         * Shared with BindOAuthCode.Params, so signing in and binding send the same OAuth code
         * shape.
         */
        @Keep
        data class OAuthCodeParams(val provider: String, val appId: String, val code: String, val sign: String, val timestamp: Int)
    }

    companion object : StepProcessor<InitiateOAuthCode, AuthenticationResult>() {
        override val descriptor: Descriptor = object : Descriptor {
            override fun toString() = "Processor for InitiateOAuthCode"
        }

        override fun AuthContext.invoke(i: InitiateOAuthCode, ctx: Context, andThen: (Try<AuthenticationResult>) -> Unit): Disposable =
            authenticate(Russell.Api.initiateAuth, toInitiateParams(this, i, ctx), ctx, andThen)
    }
}

/** Binds the OAuth [code] of [provider] to the user signed in with [token]. */
data class BindOAuthCode(val provider: String, val appId: String, val code: String, val token: String, val isSignup: Boolean) {
    @Keep
    data class Params(val oauthCode: InitiateOAuthCode.Params.OAuthCodeParams, val token: String, val authParams: InitiateAuthParams)
}

/** What an implicit OAuth provider hands back. */
data class AuthRequest(val appId: String, val accessToken: String, val uid: String, val isSignup: Boolean)

/** Signs in with an OAuth [accessToken] of [provider]. */
data class InitiateOAuthImplicit(val provider: String, val appId: String, val accessToken: String, val uid: String, val isSignup: Boolean) {
    @Keep
    data class Params(val oauthImplicit: OAuthImplicitParams, val authParams: InitiateAuthParams, val authFlow: String = Russell.AuthFlow.oauthImplicit) {
        /**
         * The implicit flow sends the provider's accessToken and uid instead of a code, with its
         * own sign and timestamp.
         */
        @Keep
        data class OAuthImplicitParams(val provider: String, val appId: String, val accessToken: String, val uid: String, val sign: String, val timestamp: Int)
    }

    companion object : StepProcessor<InitiateOAuthImplicit, AuthenticationResult>() {
        override val descriptor: Descriptor = object : Descriptor {
            override fun toString() = "Processor for InitiateOAuthImplicit"
        }

        override fun AuthContext.invoke(i: InitiateOAuthImplicit, ctx: Context, andThen: (Try<AuthenticationResult>) -> Unit): Disposable =
            authenticate(Russell.Api.initiateAuth, createImplicitParams(this, i, ctx), ctx, andThen)
    }
}
