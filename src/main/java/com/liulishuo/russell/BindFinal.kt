/*
 * Sends the code that answers a bind session: the target's type picks the bindMobile or bindEmail
 * path, createParamsMapper turns the step into the matching flat Params body, and the BaseResponse
 * is checked with toEither before the bound mobile or email reaches andThen. BindEmailSession in
 * BindSteps builds this step's input.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Disposable
import com.liulishuo.russell.internal.Try
import com.liulishuo.russell.internal.flatMapRight
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.toEither

/** The last step of a bind: the [code] sent to [target] answers the bind [session] of the user of [token]. */
data class BindFinal(val target: Target, val code: String, val session: String, val token: String) {
    sealed class Target {
        data class Mobile(val mobile: String) : Target()
        data class Email(val email: String) : Target()
    }

    /**
     * Flat bodies that add client platform, device id and pool id next to the code, session and
     * token; the Mobile or Email variant mirrors the target.
     */
    sealed class Params {
        @Keep
        data class Mobile(val mobile: String, val code: String, val clientPlatform: String, val session: String,
                          val token: String, val deviceId: String, val poolId: String) : Params()
        @Keep
        data class Email(val email: String, val code: String, val clientPlatform: String, val session: String,
                         val token: String, val deviceId: String, val poolId: String) : Params()
    }

    /** The bound mobile or email. */
    @Keep
    class Response(val mobile: String? = null, val email: String? = null) : BaseResponse()

    companion object : StepProcessor<BindFinal, Response>() {
        override val descriptor: Descriptor = object : Descriptor {
            override fun toString() = "Processor for BindFinal"
        }

        override fun AuthContext.invoke(i: BindFinal, ctx: Context, andThen: (Try<Response>) -> Unit): Disposable =
            post<Response>(if (i.target is Target.Mobile) Russell.Api.bindMobile else Russell.Api.bindEmail,
                createParamsMapper(this)(i.target, i, ctx), ctx) { result -> andThen(result.flatMapRight { it.toEither() }) }
    }
}
