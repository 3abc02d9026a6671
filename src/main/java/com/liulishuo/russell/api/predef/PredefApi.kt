/*
 * Provides ready-made login and bind flows for Huawei, WeChat, Weibo and QQ on top of AuthContext
 * and PredefStorage. Each method wraps a processor or flow in a generic API object via
 * internalGenericApi1 or internalGenericApi2, passing this interface as the context. It then
 * starts the steps immediately and returns the object so the caller keeps a handle to it. Config
 * read through load(), or a missing Fragment context, is checked first. Such failures reach the
 * caller as Left through the same callback that later receives the result, instead of being
 * thrown.
 */
package com.liulishuo.russell.api.predef

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.liulishuo.russell.AuthRequest
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.BindOAuthCode
import com.liulishuo.russell.api.generic.DisposableGenericApi
import com.liulishuo.russell.api.generic.GenericApi0
import com.liulishuo.russell.api.generic.internalGenericApi1
import com.liulishuo.russell.api.generic.internalGenericApi2
import com.liulishuo.russell.huawei.HuaweiAuthProvider
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.wechat.BindWechatCode
import com.liulishuo.russell.wechat.WechatAuthRequest
import com.liulishuo.russell.wechat.WechatFlows
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.tauth.Tencent

/**
 * Entry points are extension functions, so they can only be called where a PredefApi is in scope
 * as a receiver.
 */
interface PredefApi : AuthContext, PredefStorage {

    /**
     * Login or signup with Huawei
     */
    fun Context.loginHuawei(
            uid: String,
            accessToken: String,
            isSignup: Boolean = false,
            callback: (Either<Throwable, AuthenticationResult>) -> Unit
    ): GenericApi0
    {
        // The api is built before the app id is checked, so it can be cancelled and still returned
        // on failure.
        val api = internalGenericApi1(HuaweiAuthProvider.getAuthenticator(),
                this@PredefApi,
                callback=callback)

        // Both a throwing load() and a null app id end up here as Left.
        val appIdResult: Either<Throwable, String> = try {
            val appId = load().huawei.appId
            if (appId == null) {
                // Cancelled before throwing; the throw is caught just below and turned into Left,
                // so it never escapes the method.
                api.cancel()
                throw IllegalArgumentException("Unable to load huawei app id")
            }
            Right(appId)
        } catch (e: Throwable) {
            Left(e)
        }
        // On Left only the callback runs and step1 is skipped; on Right the request carries appId,
        // accessToken, uid and isSignup in that order.
        when (appIdResult) {
            is Left -> callback(Left(appIdResult.value))
            is Right -> api.step1(AuthRequest(appIdResult.value, accessToken, uid, isSignup), this)
        }

        // Returned in both branches, cancelled or not.
        return api
    }

    fun IWXAPI.bindWechat(
        token: String,
        isSignup: Boolean = false,
        android: Context,
        callback: (Either<Throwable, BindOAuthCode.Response>) -> Unit
    ): GenericApi0 {
        // All three WeChat values are required. The first null one stops the check, and its
        // message becomes the error; for example, a missing state reports "could not get wechat
        // state" without looking at scope.
        val config: Either<Throwable, List<String>> = try {
            val wechat = load().wechat
            val appId = wechat.appId ?: throw IllegalArgumentException("could not get wechat appId")
            val state = wechat.state ?: throw IllegalArgumentException("could not get wechat state")
            val scope = wechat.scope ?: throw IllegalArgumentException("could not get wechat scope")
            Right(listOf(appId, state, scope))
        } catch (e: Throwable) {
            Left(e)
        }
        // On a config error the callback gets Left and a fresh DisposableGenericApi is returned,
        // so callers always receive a GenericApi0 even though no flow ran.
        return when (config) {
            is Left -> {
                callback(Left(config.value))
                DisposableGenericApi().also { it.disposable }
            }
            is Right -> {
                val (appId, state, scope) = config.value
                internalGenericApi2(WechatFlows.getBindFlow(), this@PredefApi, callback = callback).apply {
                    // step1 gets the IWXAPI paired with scope and state, then step2 gets appId,
                    // token and isSignup; both are issued at once, in this order.
                    step1(Pair(this@bindWechat, WechatAuthRequest(scope, state)), android)
                    step2(BindWechatCode(appId, token, isSignup), android)
                }
            }
        }
    }

    /**
     *  使用默认配置登陆微信
     */
    fun Context.loginWechat(
        isSignup: Boolean = false,
        callback: (Either<Throwable, AuthenticationResult>) -> Unit
    ): PredefWechatApi =
        PredefWechatApi(internalGenericApi1(getWechatProcessor(), this@PredefApi, callback))
            .also { it.runStep(isSignup, this) }

    /**
     * 使用已经 init 过的 [IWXAPI] 来登录微信
     */
    fun IWXAPI.login(
        isSignup: Boolean = false,
        android: Context,
        callback: (Either<Throwable, AuthenticationResult>) -> Unit
    ): PredefWechatApi =
        PredefWechatApi(internalGenericApi1(getWechatProcessorInited(), this@PredefApi, callback))
            .also { it.runStep(isSignup, android) }

    fun Activity.loginWeibo(
        isSignup: Boolean = false,
        callback: (Either<Throwable, AuthenticationResult>) -> Unit
    ): PredefWeiboApi =
        PredefWeiboApi(internalGenericApi2(getWeiboProcessor(), this@PredefApi, null, callback))
            .also {
                // The Activity is passed to runForActivity before runWithContext starts the flow
                // with isSignup.
                it.runForActivity(this)
                it.runWithContext(isSignup, this)
            }

    /**
     *  qq 登陆流程
     *  @param fragment fragment
     *  @param isQR 是否扫码登陆(默认不扫码)
     */
    fun Tencent.login(
        fragment: Fragment,
        isQR: Boolean = false,
        isSignup: Boolean = false,
        callback: (Either<Throwable, AuthenticationResult>) -> Unit
    ): PredefQQApi {
        val api = PredefQQApi(internalGenericApi2(getQqProcessorInited(), this@PredefApi, null, callback))
        val contextResult: Either<Throwable, Context> = try {
            // fragment.context is null while the fragment is detached; throwing inside try turns
            // that into Left so no QQ step runs.
            Right(fragment.context ?: throw IllegalArgumentException("Trying to login via qq when fragment is not attached to a context"))
        } catch (e: Throwable) {
            Left(e)
        }
        when (contextResult) {
            is Left -> callback(Left(contextResult.value))
            is Right -> {
                val android = contextResult.value
                // authenticateFragment must precede dispatch, matching the order used by every QQ
                // entry point here.
                api.authenticateFragment(fragment, isQR, android)
                api.dispatch(isSignup, android)
            }
        }
        return api
    }

    fun Tencent.login(
        activity: Activity,
        isQR: Boolean = false,
        isSignup: Boolean = false,
        callback: (Either<Throwable, AuthenticationResult>) -> Unit
    ): PredefQQApi {
        // An Activity is itself a Context, so this overload needs no attachment check and calls
        // the steps directly.
        val api = PredefQQApi(internalGenericApi2(getQqProcessorInited(), this@PredefApi, null, callback))
        api.authenticateActivity(activity, isQR)
        api.dispatch(isSignup, activity)
        return api
    }

    fun Activity.loginQQ(
        isQR: Boolean = false,
        isSignup: Boolean = false,
        callback: (Either<Throwable, AuthenticationResult>) -> Unit
    ): PredefQQApi {
        // Same sequence as the Tencent overloads, but the processor comes from getQqProcessor
        // instead of getQqProcessorInited.
        val api = PredefQQApi(internalGenericApi2(getQqProcessor(), this@PredefApi, null, callback))
        api.authenticateActivity(this, isQR)
        api.dispatch(isSignup, this)
        return api
    }

    /**
     * 通过 fragment 进行 qq 登陆，fragment 需已 attach 到 context
     *
     * @param isQR 是否扫码登陆(默认false)
     */
    fun Fragment.loginQQ(
        isQR: Boolean = false,
        isSignup: Boolean = false,
        callback: (Either<Throwable, AuthenticationResult>) -> Unit
    ): PredefQQApi {
        val api = PredefQQApi(internalGenericApi2(getQqProcessor(), this@PredefApi, null, callback))
        val contextResult: Either<Throwable, Context> = try {
            // Same attachment check as the Tencent fragment overload; a detached fragment yields
            // Left and the returned api has run no step.
            Right(context ?: throw IllegalArgumentException("Trying to login qq before fragment is attached to a context"))
        } catch (e: Throwable) {
            Left(e)
        }
        when (contextResult) {
            is Left -> callback(Left(contextResult.value))
            is Right -> {
                val android = contextResult.value
                api.authenticateFragment(this, isQR, android)
                api.dispatch(isSignup, android)
            }
        }
        return api
    }

}
