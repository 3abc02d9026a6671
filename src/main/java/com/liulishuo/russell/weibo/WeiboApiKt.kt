/*
 * Public helpers for Weibo login: the authorize and implicit OAuth processors, SDK token
 * conversion, and choosing or using the per-activity or singleton handler strategy.
 */
package com.liulishuo.russell.weibo

import android.app.Activity
import com.liulishuo.russell.AuthRequest
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.Processor
import com.liulishuo.russell.toInitiateImplicit
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.sso.SsoHandler

val authorizeProcessor: Processor<Activity, WeiboOAuthToken> = WeiboAuthorize

/**
 * Each AuthRequest is turned into an implicit-initiation request tagged "WEIBO" before it reaches
 * InitiateOAuthImplicit.
 */
val implicitProcessor: Processor<AuthRequest, AuthenticationResult> =
    InitiateOAuthImplicit lmap { it: AuthRequest -> it.toInitiateImplicit("WEIBO") }

internal fun WbAuthListener.combineListeners(listener: WbAuthListener): CompositeAuthListener {
    return CompositeAuthListener(this, listener)
}

fun Oauth2AccessToken.toOAuthToken(): WeiboOAuthToken {
    return WeiboOAuthToken(uid, token, refreshToken, expiresTime, phoneNum)
}

/**
 * Gets a handler from the current strategy after checking SDK init, and recycles it in finally
 * even if block throws. The outer catch also takes exceptions from block and from recycle, so
 * callers never see them.
 */
inline fun Activity.withSsoHandler(block: (SsoHandler) -> Unit) {
    try {
        WbSdk.checkInit()
        val handler = WeiboHandlerStrategy.strategy.getInstance(this)
        try {
            block(handler)
        } finally {
            handler.recycle()
        }
    } catch (e: Exception) {
        // Failures (e.g. an uninitialized SDK) are deliberately ignored.
    }
}

fun WeiboHandlerStrategy.Companion.singleton(): WeiboHandlerStrategy {
    return SingletonHandlerProvider
}

fun WeiboHandlerStrategy.createHandler(activity: Activity): WeiboHandler {
    return WeiboHandler(activity, this)
}

fun WeiboHandlerStrategy.Companion.perActivity(): WeiboHandlerStrategy {
    return ActivityHandlerCache
}
