/*
 * Deletes the cache directories, the downloads directory and the user files directory in one
 * deferred step on the io scheduler.
 */
package com.liulishuo.kion.manager.cache

import android.content.Context
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.kion.util.FileUtils
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * Clears what the cache size counts (CacheSizeFunction): the cache dirs and the downloads.
 */
object CacheManager {
    /**
     * Nothing runs until the Completable is subscribed. The four deletions run in order, and an
     * exception in one skips the rest and goes to onError.
     */
    fun clearCache(context: Context): Completable = Completable.fromAction {
        FileUtils.clearInternalCache(context)
        FileUtils.clearExternalCache(context)
        FileUtils.deletePath(AppFileHelper.getInternalDownloadDir2(context).absolutePath)
        FileUtils.deletePath(AppFileHelper.getUserFilesDir(context).absolutePath)
    }.subscribeOn(Schedulers.io())
}
