/*
 * Holds the process-wide active Api and its ApiClient listener. api starts as a fresh SdkApiImpl,
 * whose init replaces it with its ThanosApiImpl through setApi. The listener stays null until
 * setListener is called. initModules registers the launch-time, page-performance and user-behavior
 * collectors.
 */
package com.liulishuo.thanossdk.api

import com.liulishuo.thanos.launch.time.AppLaunchTimeCollector
import com.liulishuo.thanos.performance.PagePerformCollection
import com.liulishuo.thanos.user.behavior.UserBehaviorTracker
import com.liulishuo.thanossdk.utils.ThanosSelfLog

@Suppress("EmptyFunctionBlock")
object ThanosApiManager {
    const val TAG = "ThanosApi"

    internal var listener: ApiClient? = null
    private var api: Api = SdkApiImpl()

    fun initModules() {
        registerModules()
    }

    fun setListener(listener: ApiClient?) {
        this.listener = listener
    }

    fun getListener(): ApiClient? {
        return listener
    }

    fun noop() {
        // Intentionally does nothing.
    }

    fun getApi(): Api {
        return api
    }

    fun formatUserLogin(userLogin : Long?) = userLoginText(userLogin)

    fun setApi(api : Api) {
        this.api = api
    }

    /**
     * For example, 42 yields "42" and is logged, while null yields an empty string and logs
     * nothing.
     */
    private fun userLoginText(userLogin : Long?) : String{
        return userLogin?.let {
            ThanosSelfLog.i(TAG) {"user_login = $it"}
            it.toString()
        } ?:""
    }

    private fun registerModules() {
        AppLaunchTimeCollector.register()
        PagePerformCollection.register()
        UserBehaviorTracker.register()
    }
}
