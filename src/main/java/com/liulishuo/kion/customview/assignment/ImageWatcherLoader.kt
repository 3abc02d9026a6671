/*
 * Loads an image URI with Glide for the image viewer and skips both the memory and disk caches.
 * Glide's start, ready and failure callbacks are passed on to the viewer's ImageLoadCallback, and
 * nothing is passed on when the load is cleared.
 */
package com.liulishuo.kion.customview.assignment

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.liulishuo.kion.thirdlib.ielse.imagewatcher.ImageWatcher

internal object ImageWatcherLoader : ImageWatcher.ImageLoader {

    /**
     * Each call starts a new request with no caching, so every time the viewer asks for an image
     * it is fetched again from the URI.
     */
    override fun load(context: Context, url: Uri, lc: ImageWatcher.ImageLoadCallback) {
        Glide.with(context)
            .load(url)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    lc.onResourceReady(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    lc.onLoadFailed(errorDrawable)
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    lc.onLoadStarted(placeholder)
                }
            })
    }
}
