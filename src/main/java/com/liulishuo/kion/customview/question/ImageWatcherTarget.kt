/*
 * Bridges Glide's target callbacks to an ImageWatcher load callback, passing the start, failure
 * and success events through with their drawables.
 */
package com.liulishuo.kion.customview.question

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.liulishuo.kion.thirdlib.ielse.imagewatcher.ImageWatcher

class ImageWatcherTarget(private val callback: ImageWatcher.ImageLoadCallback) : CustomTarget<Drawable>() {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        callback.onLoadFailed(errorDrawable)
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        callback.onLoadStarted(placeholder)
    }

    /**
     * Clearing is not passed on, so the callback gets no notice when Glide releases the drawable.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // The transition argument is dropped and only the drawable is handed over.
        callback.onResourceReady(resource)
    }
}
