/*
 * Mixin for screens that report page views and user actions through UmsManager. An implementer
 * supplies the page from umsInitPage and a mutable pageParams map. umsOnResume sends a page view
 * with those params and starts a session, and umsOnPause saves the session; both are skipped when
 * the page is null or its name is empty. Each action call merges pageParams into the action's
 * params before UmsManager adds the page name and category. The remaining track, log and add
 * members are alternate names that route to umsAction and umsAddPageParams.
 */
package com.liulishuo.kion.base.utils.ums

import android.content.Context
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage

interface IUmsAction {

    val pageParams: MutableMap<String, String>
    fun umsInitPage(): UmsPage?

    fun umsOnPause(context: Context) {
        val umsPage = umsInitPage()
        // umsInitPage is called again on each pause and resume, so the page it returns at that
        // moment decides whether tracking happens.
        if (umsPage != null && umsPage.pageName.isNotEmpty()) {
            UmsManager.pauseTracking(context)
        }
    }

    fun umsOnResume(context: Context) {
        val umsPage = umsInitPage()
        if (umsPage != null && umsPage.pageName.isNotEmpty()) {
            UmsManager.trackPage(umsPage, pageParams)
            UmsManager.resumeTracking(context)
        }
    }

    fun umsAction(action: UmsAction, actionParams: MutableMap<String, String>) {
        // putAll mutates the caller's map, and a page param replaces an action param with the same
        // key.
        if (!pageParams.isNullOrEmpty()) {
            actionParams.putAll(pageParams)
        }
        UmsManager.trackAction(action, actionParams, umsInitPage())
    }

    fun umsAction(action: UmsAction, vararg actionParams: Pair<String, String>) {
        umsAction(action, actionParams.toMap().toMutableMap())
    }

    fun umsAddPageParams(vararg params: Pair<String, String>) {
        // For duplicate keys in params the last pair wins, and page params already stored under
        // those keys are replaced.
        val pp = params.map { Pair(it.first, it.second) }.toMap()
        pageParams.putAll(pp)
    }

    // The screens call the two members above under these names too.
    /** A null value is sent as an empty string. */
    fun trackAction(action: UmsAction, vararg params: Pair<String, String?>) =
        umsAction(action, *params.map { it.first to (it.second ?: "") }.toTypedArray())

    fun trackAction(action: UmsAction, params: MutableMap<String, String>) = umsAction(action, params)

    fun doUmsAction(action: UmsAction, vararg params: Pair<String, String>) = umsAction(action, *params)

    fun logUmsAction(action: UmsAction, vararg params: Pair<String, String>) = umsAction(action, *params)

    fun logAction(action: UmsAction, vararg params: Pair<String, String>) = umsAction(action, *params)

    fun trackUmsAction(action: UmsAction, vararg params: Pair<String, String>) = umsAction(action, *params)

    fun logClick(action: UmsAction, vararg params: Pair<String, String>) = umsAction(action, *params)

    fun trackEvent(action: UmsAction, vararg params: Pair<String, String>) = umsAction(action, *params)

    /** A null value is sent as an empty string. */
    fun trackActionWithPairs(action: UmsAction, vararg params: Pair<String, String?>) =
        umsAction(action, *params.map { it.first to (it.second ?: "") }.toTypedArray())

    /**
     * A null value is sent as an empty string.
     */
    fun addUmsParams(vararg params: Pair<String, String?>) =
        umsAddPageParams(*params.map { it.first to (it.second ?: "") }.toTypedArray())

    fun addPageParams(vararg params: Pair<String, String?>) = addUmsParams(*params)
}
