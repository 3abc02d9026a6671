package com.liulishuo.russell

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.geetest.sdk.Bind.GT3GeetestBindListener
import com.geetest.sdk.Bind.GT3GeetestUtilsBind
import com.liulishuo.russell.internal.Disposable
import com.liulishuo.russell.internal.Try
import org.json.JSONObject

/** Shows the Geetest captcha for [challenge] of [gt]; its answer is the [Response]. */
data class InitGeetest(val gt3Bind: GT3GeetestUtilsBind, val activity: Activity, val challenge: String, val gt: String) :
    WithProcessor<InitGeetest, InitGeetest.Response> {
    override val processor: Processor<InitGeetest, Response> get() = Companion

    data class Response(val challenge: String, val validate: String, val seccode: String)

    companion object : StepProcessor<InitGeetest, Response>() {
        override val descriptor: Descriptor = object : Descriptor {
            override fun toString() = "Processor for InitGeetest"
        }

        override fun AuthContext.invoke(i: InitGeetest, ctx: Context, andThen: (Try<Response>) -> Unit): Disposable {
            i.gt3Bind.gtSetApi1Json(JSONObject().put("success", 1).put("challenge", i.challenge).put("gt", i.gt))
            i.gt3Bind.getGeetest(i.activity, null, null, null, GeeTestBindCallback(InitGeetestState(i, andThen), GT3GeetestBindListener()))
            return { i.gt3Bind.cancelAllTask() }
        }
    }
}

class InitGeetestState(val input: InitGeetest, val callback: (Try<InitGeetest.Response>) -> Unit)

/** Answers the GEETEST challenge [session] of [mobile] with the solved captcha [resp]. */
data class RespondGeetest(val session: String, val mobile: String, val resp: InitGeetest.Response, val isSignup: Boolean) {
    @Keep
    data class Params(val session: String, val authParams: InitiateAuthParams, @SerializedName("params") val geetest: Resp,
                      val challengeType: String = Russell.Challenge.geetest) :
        WithProcessor<Params, RequestVerificationCode.Response> {
        override val processor: Processor<Params, RequestVerificationCode.Response> get() = Step

        @Keep
        data class Resp(val mobile: String, val challenge: String, val validate: String, val seccode: String)
    }

    object Step : StepProcessor<Params, RequestVerificationCode.Response>() {
        override val descriptor: Descriptor = object : Descriptor {
            override fun toString() = "Processor for RespondGeetest"
        }

        override fun AuthContext.invoke(i: Params, ctx: Context, andThen: (Try<RequestVerificationCode.Response>) -> Unit): Disposable =
            verify(Russell.Api.respondToAuthChallenge, i, ctx, andThen)
    }
}
