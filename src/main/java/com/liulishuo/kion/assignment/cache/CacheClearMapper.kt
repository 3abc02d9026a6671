/*
 * Clears the app's custom file cache, the user's answer cache and the assignment pre-position
 * cache in one step, for use inside an Rx map.
 */
package com.liulishuo.kion.assignment.cache

import android.content.Context
import com.liulishuo.kion.util.AppFileHelper
import io.reactivex.functions.Function

internal class CacheClearMapper(private val context: Context) : Function<Context, Unit> {
    override fun apply(it: Context) {
        clearCaches(it)
    }

    private fun clearCaches(it: Context) {
        AppFileHelper.cleanCustomCache(context)
        RealmAnswerCache().cleanUserCache()
        LocalPrePositionCache.cleanUserAssignmentPrePositionCache()
    }
}
