package com.liulishuo.kion.base.config

import android.content.Context
import android.content.SharedPreferences
import com.liulishuo.kion.KionApplicationContext

/**
 * Debug settings. The environment, the dev environment's base URL and the read timeout are kept
 * in SharedPreferences, so a choice made before AppRestarter.restart holds in the new process; a
 * run points the app at its own server by setting appEnv = Dev and devBaseUrl.
 */
object DebugConfig {

    private const val PREFS = "debug_config"

    private val prefs: SharedPreferences
        get() = KionApplicationContext.application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    var appEnv: AppEnv
        get() = AppEnv.values().firstOrNull { it.name == prefs.getString("app_env", null) } ?: AppEnv.Production
        set(value) = prefs.edit().putString("app_env", value.name).apply()

    /** Base URL of the dev environment's servers (API, auth, scoring), e.g. http://127.0.0.1:40123. */
    var devBaseUrl: String
        get() = prefs.getString("dev_base_url", null) ?: "http://dev-api.example"
        set(value) = prefs.edit().putString("dev_base_url", value.trimEnd('/')).apply()

    /** Where the UMS agent uploads its batches in the dev environment. */
    var devUmsUrl: String
        get() = prefs.getString("dev_ums_url", null) ?: "$devBaseUrl/ums/upload"
        set(value) = prefs.edit().putString("dev_ums_url", value).apply()

    /** Host and port of the HTTP-DNS providers in the dev environment (their apiUrl). */
    var devDnsApiUrl: String
        get() = prefs.getString("dev_dns_api_url", null) ?: devBaseUrl.substringAfter("://")
        set(value) = prefs.edit().putString("dev_dns_api_url", value).apply()

    /** Read timeout in seconds of the API client in the dev environment. */
    var debugReadTimeout: Long
        get() = prefs.getLong("debug_read_timeout", 30L)
        set(value) = prefs.edit().putLong("debug_read_timeout", value).apply()

    /** Whether recordings are encoded to MP3 before upload. */
    @Volatile
    var openEncode: Boolean = true

    /** Whether answers saved to the cache are sent on to the server (the debug switch can hold them back). */
    @Volatile
    var submitAssignmentFromCache: Boolean = true
}
