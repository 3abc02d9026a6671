/*
 * Wraps Glide for preloading and for showing images from a path with center crop and optional
 * rounded corners.
 */
package com.liulishuo.kion.util.image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * 用Glide加载图片
 */
object GlideImageLoader {
    /**
     * 预加载图片
     */
    fun preload(context: Context, model: Any?) {
        // Caches only the original source data on disk, so a later load of the same model can
        // decode from that cache.
        Glide.with(context).load(model).diskCacheStrategy(DiskCacheStrategy.DATA).preload()
    }

    /**
     * 加载图片
     *
     * @param path 本地路径
     */
    fun loadImage(context: Context, imageView: ImageView, path: String, radius: Int = 0) {
        // A radius above zero adds rounded corners after the crop; zero or negative keeps square
        // corners. Failures go to ImageLoadFailureListener with the same path.
        Glide.with(context).asDrawable()
            .listener(ImageLoadFailureListener(context, path))
            .let { if (radius > 0) it.transform(CenterCrop(), RoundedCorners(radius)) else it.transform(CenterCrop()) }
            .load(path).into(imageView)
    }
}
