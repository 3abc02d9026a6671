/*
 * Exposes the cache size as a Single<String> and provides an asynchronous clear. Clearing does
 * nothing until it is subscribed to; then CacheClearMapper runs on the io scheduler.
 */
package com.liulishuo.kion.assignment.cache

import android.content.Context
import com.liulishuo.kion.cache.assignment.AssignmentPrePositionDao
import com.liulishuo.kion.util.AppFileHelper
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

object LocalPrePositionCache : AssignmentPrePositionDao {
    fun loadCachedString(context: Context): Single<String> {
        return AppFileHelper.getCacheSizeAsync(context)
    }

    fun clearCacheAsync(context: Context): Single<Unit> {
        return Single.just(context)
            .map(CacheClearMapper(context))
            .subscribeOn(Schedulers.io())
    }
}
