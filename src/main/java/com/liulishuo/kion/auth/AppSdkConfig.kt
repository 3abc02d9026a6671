/*
 * Supplies the auth SDK with its pool id, service address, HTTP stack and device id.
 */
package com.liulishuo.kion.auth

import android.content.Context
import com.google.gson.Gson
import com.liulishuo.kion.base.ContextHelper
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.network.AuthNetwork
import com.liulishuo.russell.okhttp3.OkHttpNetwork
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The app's environment for the auth SDK: the auth service of the current environment
 * (EnvResolver), reached through OkHttp, with the app's device id.
 */
object AppSdkConfig : AuthEnv {

    override val poolId: String = "kion"

    /**
     * A getter, so each read asks EnvResolver again and a changed environment is picked up.
     */
    override val baseURL: String get() = EnvResolver.getRussellUrl()

    /**
     * Built on first use and then shared, so one OkHttpClient serves every auth call.
     */
    override val network: AuthNetwork by lazy { OkHttpNetwork(Request.Builder(), OkHttpClient(), Gson()) }

    override fun getDeviceId(context: Context): String = ContextHelper.getDeviceId(context)
}
