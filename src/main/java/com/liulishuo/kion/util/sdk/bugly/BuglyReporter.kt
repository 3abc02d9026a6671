/*
 * Starts Bugly once at app start-up and tags reports with the session user. The other functions
 * forward caught errors or plain messages to CrashReport. Reports sent before init, or when init
 * returned early, depend on Bugly's own handling.
 */
package com.liulishuo.kion.util.sdk.bugly

import android.content.Context
import android.content.pm.PackageManager
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.util.session.UserSession
import com.tencent.bugly.crashreport.CrashReport

/**
 * Crash and error reports through Bugly. Bugly starts only when the manifest names its app id
 * (meta-data BUGLY_APPID); without one nothing is sent.
 */
object BuglyReporter {

    fun init(context: Context) {
        val appId = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("BUGLY_APPID")
        // A missing meta-data bundle, a missing key and an empty id all stop here, before Bugly is
        // touched.
        if (appId.isNullOrEmpty()) return
        // The third argument turns on Bugly's debug mode in every environment except production.
        CrashReport.initCrashReport(context, appId, !EnvResolver.isProductionEnv())
        updateUserId(context)
    }

    /**
     * Call this again whenever the logged-in user changes, so later reports carry the new id.
     */
    fun updateUserId(context: Context) {
        CrashReport.setUserId(context, UserSession.getUserId())
    }

    fun postCatchedException(e: Throwable) {
        CrashReport.postCatchedException(e)
    }

    fun reportMessage(message: String?) {
        // Wraps the message in a new Throwable so it travels the caught-exception channel; its
        // stack trace points at this call.
        CrashReport.postCatchedException(Throwable(message))
    }
}
