package com.liulishuo.kion.customview.question

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.a.e_2
import com.bumptech.glide.request.b.f_2
import com.liulishuo.kion.thirdlib.ielse.imagewatcher.ImageWatcher

/**
 * Forwards load events to the ImageWatcher callback.
 */
class ImageWatcherTarget(private val callback: ImageWatcher.ImageLoadCallback) : e_2<Drawable>() {
    override fun f(errorDrawable: Drawable?) {
        callback.onLoadFailed(errorDrawable)
    }

    override fun j(placeholder: Drawable?) {
        callback.onLoadStarted(placeholder)
    }

    /**
     * Left empty, so the callback hears nothing through this override.
     */
    override fun g(placeholder: Drawable?) {
    }

    override fun a(resource: Drawable, transition: f_2<in Drawable>?) {
        callback.onResourceReady(resource)
    }
}
