/*
 * Builds ready-made login processors for Weibo, WeChat and QQ, with app ids taken from stored
 * PredefConstants. The WeChat and QQ processors read the app id through load() when they run, then
 * pass it to the SDK setup step and hand the initialised SDK object to the authorization step. The
 * default load() and store() forward to the companion's mutable instance, which starts as the
 * in-memory Static object. Assigning another Abstract to that instance changes the storage that
 * all default members use.
 */
package com.liulishuo.russell.api.predef

import android.app.Activity
import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.Processor
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.chain
import com.liulishuo.russell.internal.empty
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Scope
import com.liulishuo.russell.internal.Try
import com.liulishuo.russell.qq.QQAuthorize
import com.liulishuo.russell.qq.QQLoginProcessor
import com.liulishuo.russell.qq.toAuthStep
import com.liulishuo.russell.weibo.getAuthorizeProcessor
import com.liulishuo.russell.wechat.WechatFlows
import com.liulishuo.russell.wechat.WechatInit
import com.liulishuo.russell.wechat.WechatInstance
import com.liulishuo.russell.wechat.WechatNetworkInput
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.tauth.Tencent

interface PredefStorage : Scope {
    val weiboProcessor: Processor<Activity, Processor<Boolean, AuthenticationResult>>
        get() = WeiboAuthorizeStep(WeiboAuthStep(getAuthorizeProcessor(), this), this)

    /**
     * WechatInstance receives the WechatInit built by the first lambda. It returns the incoming
     * Boolean paired with an IWXAPI, and the second lambda forwards both to wechatProcessorInited.
     */
    val wechatProcessor: Processor<Boolean, AuthenticationResult>
        get() = chain(WechatInstance.compose { last: ProcessorSuccess<Boolean>, context: AuthContext, android: Context,
                                               callback: (Try<ProcessorSuccess<WechatInit>>) -> Unit ->
            val result: Try<ProcessorSuccess<WechatInit>> = try {
                // load() and the app id check sit inside the try, so any failure reaches the
                // callback as a Left instead of escaping the processor.
                val wechat = load().wechat
                val appId = wechat.appId?.takeIf { it.isNotBlank() }
                        ?: throw IllegalArgumentException("Unable to load wechat appId")
                // withResult keeps the incoming ProcessorSuccess and swaps only its result, so the
                // caller's Boolean becomes a WechatInit.
                Right(last.withResult(WechatInit(appId, wechat.checkSignature, android)))
            } catch (e: Throwable) {
                Left(e)
            }
            callback(result)
            empty()
        }).flatMapResult { last: ProcessorSuccess<Pair<Boolean, IWXAPI>>, context: AuthContext, android: Context,
                           callback: (Try<ProcessorSuccess<AuthenticationResult>>) -> Unit ->
            val (forceNative, api) = last.result
            // The Boolean travels on as forceNative. It is read again in wechatProcessorInited to
            // build WechatNetworkInput.
            api.wechatProcessorInited(last.withResult(forceNative), context, android, callback)
        }

    val qqProcessor: Processor<QQAuthorize.Input, Processor<Boolean, AuthenticationResult>>
        get() = chain(QQLoginProcessor.compose { input: ProcessorSuccess<QQAuthorize.Input>, context: AuthContext, android: Context,
                                                 callback: (Try<ProcessorSuccess<String>>) -> Unit ->
            val appId: Try<String> = try {
                // takeIf with isNotBlank rejects an id that is null, empty or only whitespace. For
                // example, "  " ends up as a Left.
                Right(load().qq.appId?.takeIf { it.isNotBlank() }
                        ?: throw IllegalArgumentException("Unable to load qq appId"))
            } catch (e: Throwable) {
                Left(e)
            }
            // A Left is passed on unchanged. A Right puts the app id into the same
            // ProcessorSuccess that carried the QQ input.
            callback(when (appId) {
                is Right -> Right(input.withResult(appId.value))
                is Left -> appId
            })
            empty()
        }).flatMapResult { last: ProcessorSuccess<Pair<QQAuthorize.Input, Tencent>>, context: AuthContext, android: Context,
                           callback: (Try<ProcessorSuccess<Processor<Boolean, AuthenticationResult>>>) -> Unit ->
            val (input, tencent) = last.result
            tencent.qqProcessorInited(last.withResult(input), context, android, callback)
        }

    val IWXAPI.wechatProcessorInited: Processor<Boolean, AuthenticationResult>
        get() = chain(WechatAuthStep(WechatFlows.createBindFlow(this), this@PredefStorage))
                .flatMapResult { last: ProcessorSuccess<Pair<Boolean, Processor<WechatNetworkInput, AuthenticationResult>>>,
                                 context: AuthContext, android: Context,
                                 callback: (Try<ProcessorSuccess<AuthenticationResult>>) -> Unit ->
                    val (forceNative, network) = last.result
                    // This check uses isNotEmpty, so an id of "  " passes. A null or empty id
                    // throws inside the lambda rather than being wrapped in a Left.
                    val appId = load().wechat.appId?.takeIf { it.isNotEmpty() }
                            ?: throw IllegalArgumentException("Unable to load wechat appId")
                    network(last.withResult(WechatNetworkInput(appId, forceNative)), context, android, callback)
                }

    val Tencent.qqProcessorInited: Processor<QQAuthorize.Input, Processor<Boolean, AuthenticationResult>>
        get() = QqAuthorizeStep(QqAuthStep(toAuthStep(), this@PredefStorage), this@PredefStorage)

    /**
     * predefWXApi builds an IWXAPI outside any processor, with signature checking off. A load
     * failure is returned as a Left and WechatFlows.createApi is not called.
     */
    fun predefWXApi(context: Context): Try<IWXAPI> {
        val init: Try<WechatInit> = try {
            val appId = load().wechat.appId?.takeIf { it.isNotBlank() }
                    ?: throw IllegalArgumentException("Unable to load wechat appId")
            Right(WechatInit(appId, false, context))
        } catch (e: Throwable) {
            Left(e)
        }
        return when (init) {
            is Left -> init
            is Right -> WechatFlows.createApi(init.value)
        }
    }

    fun PredefConstants.store() {
        // with makes the current instance the receiver, so store() resolves to that storage's
        // override and not back to this default.
        with(Companion.instance) { this@store.store() }
    }

    /**
     * Every default implementation reads through the companion, whatever PredefStorage the call is
     * made on.
     */
    fun load(): PredefConstants = Companion.instance.load()

    /**
     * Abstract redeclares both members without bodies, so each storage that can be plugged into
     * the companion must define its own.
     */
    interface Abstract : PredefStorage {
        override fun PredefConstants.store()
        override fun load(): PredefConstants
    }

    // Default storage keeping the constants in memory.
    object Static : Abstract {
        /**
         * Until store() is called this holds a freshly constructed PredefConstants.
         */
        var instance: PredefConstants = PredefConstants()

        override fun PredefConstants.store() {
            instance = this
        }

        override fun load(): PredefConstants = instance
    }

    // Delegates loading and storing to the current storage instance.
    companion object : PredefStorage {
        /**
         * Assign a different Abstract here to redirect all later load() and store() calls. Calls
         * already made have used the previous storage.
         */
        var instance: Abstract = Static
    }
}
