/*
 * Builds predefined APIs from an AuthFlow, edits the stored predefined constants, and binds a
 * WeChat OAuth code. bindWechat first reads the WeChat app id from storage. A missing id or a
 * failed load is reported through the callback at once. Otherwise it starts a fresh BindOAuthCode
 * request. It returns the CompositeDisposable as the cancel function.
 */
@file:JvmName("PredefApiKt")

package com.liulishuo.russell.api.predef

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.BindOAuthCode
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

fun AuthFlow.create(
    storage: PredefStorage = PredefStorage.instance
): PredefApi =
    PredefDelegate(this, storage)

/**
 * Loads the predefined constants, lets [block] modify them and stores them back.
 */
fun usePredef(block: PredefConstants.() -> Unit) {
    // PredefStorage here is the companion object. Changes made by block are stored only if block
    // returns normally.
    with(PredefStorage) {
        val constants = load()
        constants.block()
        constants.setStore()
    }
}

/**
 * Binds a WeChat OAuth code, using the WeChat app id stored in [predef].
 */
@JvmOverloads
fun bindWechat(
    token: String,
    code: String,
    isSignup: Boolean,
    context: AuthFlow,
    android: Context,
    predef: PredefStorage = PredefStorage.instance,
    callback: (Either<Throwable, BindOAuthCode.Response>) -> Unit
): () -> Unit = CompositeDisposable().apply {
    // A null app id is turned into an IllegalArgumentException, so both failure kinds reach the
    // Left branch.
    val appIdResult: Either<Throwable, String> = try {
        Right(predef.load().wechat.appId ?: throw IllegalArgumentException("Could not get wechat appid"))
    } catch (e: Throwable) {
        Left(e)
    }
    // On failure the callback runs synchronously and the returned composite holds nothing.
    when (appIdResult) {
        is Left -> callback(Left(appIdResult.value))
        is Right -> {
            val appId = appIdResult.value
            val predefinedRequest = BindOAuthCode("WECHAT", appId, code, token, isSignup)
            // The request's disposer goes into the returned composite so that calling it can stop
            // the request.
            addOrDispose(
                context.run {
                    BindOAuthCode.startFresh(predefinedRequest, android) { either ->
                        callback(
                            when (either) {
                                is Right -> Right(either.value.result)
                                is Left -> either
                            }
                        )
                    }
                }
            )
        }
    }
}
