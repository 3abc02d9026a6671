package com.liulishuo.kion.base.config

import android.content.pm.ApplicationInfo
import com.liulishuo.kion.KionApplicationContext

/**
 * Server addresses and keys of the current environment (DebugConfig.appEnv). The dev
 * environment serves everything from DebugConfig.devBaseUrl: the API, the auth service and the
 * scoring WebSocket at /score.
 */
object EnvResolver {

    private fun base(): String = when (DebugConfig.appEnv) {
        AppEnv.Dev -> DebugConfig.devBaseUrl
        AppEnv.Staging -> "https://staging-api.example"
        AppEnv.Production -> "https://api.example"
    }

    fun getKionUrl(): String = base()

    fun getChunkingUrl(): String = base()

    fun getRussellUrl(): String = when (DebugConfig.appEnv) {
        AppEnv.Dev -> DebugConfig.devBaseUrl
        else -> "https://auth.example"
    }

    fun getAlgorithmUrl(): String = base().replaceFirst("http", "ws") + "/score"

    fun getThanosAppId(): String = "your_thanos_app_id"

    fun getThanosSecret(): String = "your_thanos_secret"

    val qiNiuBucketName: String get() = if (isProductionEnv()) "kion" else "kion-test"

    val umsUrl: String get() = if (isDevEnv()) DebugConfig.devUmsUrl else "your_ums_user"

    val umsPwd: String get() = "your_ums_pwd"

    fun isDevEnv(): Boolean = DebugConfig.appEnv == AppEnv.Dev

    fun isProductionEnv(): Boolean = DebugConfig.appEnv == AppEnv.Production

    /** A debuggable build. */
    fun isDebugMode(): Boolean =
        KionApplicationContext.application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    fun isProductionBuild(): Boolean = !isDebugMode()
}
