/*
 * Sets up the Thanos logging SDK and passes log lines to it. init supplies the app id, secret and
 * device id, turns on test mode outside production, and registers the lifecycle listener.
 * setCustomInfo later swaps the user id, and track forwards one info-level entry per call.
 */
package com.liulishuo.kion.util.thanos

import android.content.Context
import com.liulishuo.kion.base.ContextHelper
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.base.utils.ums.AppStateManager
import com.liulishuo.thanossdk.api.ThanosApiManager
import okhttp3.OkHttpClient

object ThanosManager {

    fun init(context: Context, userId: String?) {
        val isTestEnv = !EnvResolver.isProductionEnv()
        ThanosApiManager.getApi().init(
            context,
            EnvResolver.getThanosAppId(),
            ContextHelper.getDeviceId(context),
            EnvResolver.getThanosSecret(),
            userId?.toLongOrNull(),
            OkHttpClient.Builder(),
            isTestEnv
        )
        AppStateManager.getInstance().addListener(ThanosLifecycleListener())
    }

    fun setCustomInfo(context: Context, userId: String?) {
        // toLongOrNull turns a null, empty or non-numeric id into null: "123" becomes 123, while
        // "abc" becomes null.
        ThanosApiManager.getApi().updateUserId(context, userId?.toLongOrNull())
    }

    fun track(tag: String?, message: String?, code: Int = -1, source: String? = "unknown",
              detail: String? = "unknown") {
        ThanosApiManager.getApi().i(tag, message, code, source, detail)
    }

}
