package com.liulishuo.kion.base.utils.ums

import android.app.Application
import android.content.Context
import app.ums.UmsAgent
import app.ums.UmsEvent
import com.liulishuo.kion.base.ContextHelper
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.base.misc.ProcessUtils
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsConfig
import com.liulishuo.kion.base.utils.ums.constant.UmsPage

object UmsManager {

    fun pauseTracking(context: Context) {
        UmsEvent.saveSession(context);
    }

    fun resumeTracking(context: Context) {
        UmsEvent.startSession(context)
    }

    fun init(application: Application, version: String?) {
        // Runs only in the main process, so the agent, listener and lifecycle callbacks are never
        // set up in other processes.
        if (ProcessUtils.isMainProcess(application)) {
            UmsAgent.getInstance().init(application, version, "your_app_id", UmsConfig.username, "", UmsConfig.channel, ContextHelper.getDeviceId(application), UmsConfig.pwd)
            UmsAgent.getInstance().setDebug(EnvResolver.isDebugMode())
            AppStateManager.getInstance().addListener(BackgroundListener())
            // Registered after the agent is initialised, so lifecycle events are never reported to
            // an uninitialised agent.
            application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
        }
    }

    fun flush() {
        // Reports a logout event.
        UmsEvent.reportLogout()
    }

    fun setUserId(useId: String) {
        UmsEvent.reportLogin(useId)
    }

    fun trackPage(umsPage: UmsPage, map: Map<String, String>?) {
        UmsEvent.trackPageView(umsPage.pageName,umsPage.category,map)
    }

    fun trackAction(umsAction: UmsAction, params: MutableMap<String, String>, page: UmsPage? = null) {
        if (page != null) {
            // Overwrites any caller-supplied page_name and category, and modifies the caller's
            // map.
            params.put("page_name", page.pageName)
            params.put("category", page.category)
        }
        UmsEvent.reportAction(umsAction.actionName, params)
    }

    fun trackActionWithPairs(umsAction: UmsAction, actionParams: Array<out Pair<String, String>>, page: UmsPage? = null) {
        val map = mutableMapOf<String, String>()
        // When keys repeat, the last pair wins.
        actionParams.forEach {
            map[it.first] = it.second
        }
        trackAction(umsAction, map, page)
    }
}
