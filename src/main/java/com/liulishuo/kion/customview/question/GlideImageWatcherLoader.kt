/*
 * Adapts Glide to ImageWatcher's image loader interface, so the image viewer fetches each picture
 * through Glide and receives the results through an ImageWatcherTarget.
 */
package com.liulishuo.kion.customview.question

import android.content.Context
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.liulishuo.kion.thirdlib.ielse.imagewatcher.ImageWatcher

/**
 * [GlideImageWatcherLoader] ImageWatcher的Glide图片加载器
 */
object GlideImageWatcherLoader : ImageWatcher.ImageLoader {
    /**
     * Both the memory cache and the disk cache are skipped, so every call fetches the uri afresh.
     * Results reach the callback through the wrapping target.
     */
    override fun load(context: Context, uri: Uri, target: ImageWatcher.ImageLoadCallback) {
        Glide.with(context)
                .load(uri)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(ImageWatcherTarget(target))
    }
}
