/*
 * Gathers the WeChat login and bind steps: it builds the WeChat API object, sends authorization
 * requests and exposes prebuilt processors for initiating, authenticating and binding. The API
 * object comes from a memoized factory, so repeated createApi calls reuse the cached result until
 * resetApi clears it. createApi turns any failure from the factory into a Left, and WechatInstance
 * passes that value on to its callback.
 */
package com.liulishuo.russell.wechat

import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.BindOAuthCode
import com.liulishuo.russell.InitiateOAuthCode
import com.liulishuo.russell.InitiateOAuthCodeWithoutProvider
import com.liulishuo.russell.RespondProcessor
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.LazyValue
import com.liulishuo.russell.internal.MemoizedFunction
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.simpleRespondProcessor
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI

object WechatFlows {
    /**
     * createApi reads this shared cache and resetApi clears it through its value field.
     */
    private val apiFactory = MemoizedFunction(WechatApiFactory())

    val initiateFlow: RespondProcessor<InitiateOAuthCodeWithoutProvider, AuthenticationResult> = InitInitiateProcessor(
        InitiateOAuthCode
    )

    // Drops the cached IWXAPI so the next createApi call builds a new one.
    fun resetApi(): Unit {
        apiFactory.value = LazyValue.Unset
    }

    /**
     * Catches Throwable rather than Exception, so errors thrown while building the API also come
     * back as a Left instead of escaping.
     */
    fun createApi(wechatInit: WechatInit?): Either<Throwable, IWXAPI> {
        return try {
            Right(apiFactory(wechatInit))
        } catch (e: Throwable) {
            Left<Throwable, IWXAPI>(e)
        }
    }

    fun createBindFlow(iwxapi: IWXAPI): RespondProcessor<WechatAuthRequest, RespondProcessor<WechatNetworkInput, AuthenticationResult>> {
        return WechatBindStep(WechatAuthStep(WechatAuthRequest, iwxapi))
    }

    /**
     * Copies only scope and state from the request into the SendAuth request; every other field
     * keeps its default before the request is sent through the given API.
     */
    fun sendAuthRequest(pair: Pair<IWXAPI, WechatAuthRequest>): Unit {
        val (api, req) = pair
        val sendAuth = SendAuth.Req()
        sendAuth.scope = req.scope
        sendAuth.state = req.state
        api.sendReq(sendAuth)
    }

    val authFlow: RespondProcessor<WechatInit, RespondProcessor<WechatAuthRequest, RespondProcessor<Boolean, AuthenticationResult>>> =
        WechatAuthFlowStep(simpleRespondProcessor(WechatInstance))

    val bindFlow: RespondProcessor<Pair<IWXAPI, WechatAuthRequest>, RespondProcessor<BindWechatCode, BindOAuthCode.Response>> =
        BindFlowFactory(WechatAuthRequest)

}
