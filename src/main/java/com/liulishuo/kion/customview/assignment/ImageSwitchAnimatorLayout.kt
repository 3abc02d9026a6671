/*
 * Stacks one rounded image view per file path in this frame, all transparent at first, and plays
 * them as a timed slideshow. bindImageSource builds the views and tags each with its path.
 * showImageSourceSequentially pairs the paths with a timer, so each tick on the main thread calls
 * switchByAnimator. That call fades the previous view out, fades the current one in and loads its
 * bitmap with Glide, and the view's height is then set from the bitmap's aspect ratio.
 * Subscriptions go into a CompositeDisposable that is cleared on replay and on detach.
 */
package com.liulishuo.kion.customview.assignment

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.support.annotation.AttrRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.liulishuo.brick.util.DimensionUtils
import com.liulishuo.kion.R
import com.makeramen.roundedimageview.RoundedImageView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class ImageSwitchAnimatorLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?,
    @AttrRes defStyleAttr: Int = 0
) :
    FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Milliseconds between slides; the timer's first tick comes at zero delay, so the first image
     * shows at once.
     */
    private val intervalDuration: Long = 10000

    private val radius: Int = DimensionUtils.dp2px(16f)
    private val margin: Int = DimensionUtils.dp2px(1f)

    private val defaultParams =
        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

    private val compositeDisposable = CompositeDisposable()

    private val filePathList = mutableListOf<String>()
    private val imageList = mutableListOf<RoundedImageView>()

    /**
     * 根据拿到的资源，创建空白的imageView（节省内存消耗）
     */
    fun bindImageSource(imageFilePath: List<String>) {
        filePathList.clear()
        filePathList.addAll(imageFilePath)

        // Views are rebuilt so that position n in imageList always matches position n in
        // filePathList, which switchByAnimator relies on.
        removeAllViews()
        imageList.clear()
        filePathList.forEach {
            val roundedImageView = RoundedImageView(context)
            addView(roundedImageView, defaultParams)
            // Stays invisible and empty until switchByAnimator fades it in and loads its path.
            roundedImageView.alpha = 0f
            roundedImageView.borderColor = ContextCompat.getColor(context, R.color.colorStroke)
            roundedImageView.borderWidth = margin.toFloat()
            roundedImageView.cornerRadius = radius.toFloat()
            roundedImageView.scaleType = ImageView.ScaleType.FIT_XY
            // The path rides on the view's tag and is read back by switchByAnimator, so nothing is
            // decoded until the view is shown.
            roundedImageView.setTag(R.id.TAG_ONLINE_ID, it)
            imageList.add(roundedImageView)

        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        compositeDisposable.clear()
    }

    /**
     * 切换动画
     */
    fun switchByAnimator(index: Int) {

        // For index 0 this is getOrNull(-1), which gives null, so only a fade-in runs; an index
        // past the list gives nulls and nothing happens.
        val lastView = imageList.getOrNull(index - 1)
        val currentView = imageList.getOrNull(index)

        val animatorOut = getFadeOutAnimator(lastView)

        val animatorIn = getFadeInAnimator(currentView)

        animatorOut?.start()
        animatorIn?.start()

        // Only a view carrying a String tag is loaded, which holds for views made by
        // bindImageSource.
        if (currentView != null && currentView.getTag(R.id.TAG_ONLINE_ID) is String) {
            val filePath = currentView.getTag(R.id.TAG_ONLINE_ID) as String
            Glide.with(context)
                .asBitmap()
                .load(filePath)
                .into(BitmapResourceTarget(currentView, currentView))
        }
    }

    private class BitmapResourceTarget(private val view: RoundedImageView, view1: ImageView) :
        BitmapImageViewTarget(view1) {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            super.onResourceReady(resource, transition)

            // A 600 by 800 (width by height) bitmap gives a ratio of 800/600, about 1.33.
            val ratio = resource.height.toFloat() / resource.width

            // Posted so the view's width is read after layout; for example, a width of 300 with
            // that ratio gives a height of 400.
            view.post {
                val height = (this.view.width * ratio).roundToInt()
                view.layoutParams.height = height
                view.requestLayout()
            }
        }
    }

    private fun getFadeOutAnimator(previousView: ImageView?) =
        if (previousView == null) {
            null
        } else {
            ObjectAnimator.ofFloat(previousView, "alpha", 1f, 0f).apply {
                duration = 500
            }
        }

    private fun getFadeInAnimator(currentView: ImageView?) =
        if (currentView == null) {
            null
        } else {
            ObjectAnimator.ofFloat(currentView, "alpha", 0f, 1f).apply {
                duration = 500
            }
        }

    /**
     * 使用rxjava实现了全部图片序列播放
     */
    fun showImageSourceSequentially(compositeDisposable: CompositeDisposable) {

        //先全部成功Viewgone
        imageList.forEach {
            // Hides whatever an earlier run left visible, since each fade-in starts from alpha 0
            // anyway.
            it.alpha = 0f
        }
        //清空之前的播放
        this.compositeDisposable.clear()

        val filePaths = Observable.fromIterable(filePathList)
        val ticks = Observable.interval(0L, intervalDuration, TimeUnit.MILLISECONDS)

        // zip pairs the nth path with the nth tick, so three paths emit at 0, 10 and 20 seconds
        // and the stream completes after the last path, even though the interval itself never
        // ends.
        val playback = Observable.zip(filePaths, ticks, FilePathMapper.instance)
            .observeOn(AndroidSchedulers.mainThread())

        playback.subscribe(object : Observer<String> {

            // Counts emissions; the position, not the emitted path, picks the view to switch to.
            var index = 0

            override fun onNext(t: String) {

                playNext(t)

            }

            /**
             * 切换图片
             */
            fun playNext(filePath: String) {

                switchByAnimator(index)
                index++
            }

            override fun onComplete() {
                index = 0
            }

            override fun onSubscribe(d: Disposable) {
                // Added to the layout's own container, so replay or detach stops it, and to the
                // caller's, so the caller can stop it too.
                this@ImageSwitchAnimatorLayout.compositeDisposable.add(d)
                compositeDisposable.add(d)
                index = 0
            }

            override fun onError(e: Throwable) {
                index = 0
            }

        })

    }

    private class FilePathMapper private constructor() : BiFunction<String, Long, String> {

        /**
         * Returns the path unchanged; the tick only paces the emissions.
         */
        override fun apply(t1: String, t2: Long) = mapFilePath(t1, t2)

        private fun mapFilePath(filePath: String, tick: Long): String {
            return filePath
        }

        companion object {
            val instance: FilePathMapper = FilePathMapper()
        }
    }

}
