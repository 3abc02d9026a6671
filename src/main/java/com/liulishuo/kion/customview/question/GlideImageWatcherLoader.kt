package com.liulishuo.kion.customview.question

import android.content.Context
import android.net.Uri
import com.bumptech.glide.d_2
import com.bumptech.glide.load.engine.q
import com.liulishuo.kion.thirdlib.ielse.imagewatcher.ImageWatcher

/**
 * [GlideImageWatcherLoader] ImageWatcher的Glide图片加载器
 */
object GlideImageWatcherLoader : ImageWatcher.ImageLoader {
    /**
     * Wraps the ImageWatcher callback in ImageWatcherTarget so the load result reaches the
     * watcher.
     */
    override fun load(context: Context, uri: Uri, target: ImageWatcher.ImageLoadCallback) {
        d_2.Ca(context)
                .c(uri)
                .Ac(true)
                .a(q.NONE)
                .f(ImageWatcherTarget(target))
    }
}
