/*
 * Handles a tap on one image by opening the layout's image watcher on the tapped view, hiding the
 * keyboard if the layout asks for it, and then reporting the click.
 */
package com.liulishuo.kion.customview.question

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.liulishuo.kion.thirdlib.ielse.imagewatcher.ImageWatcherHelper
import com.liulishuo.kion.util.KeyboardUtil
import com.liulishuo.kion.util.UriUtils
import com.liulishuo.thanos.user.behavior.ViewClickReporter

/**
 * [ImageClickListener] 图片点击事件
 */
internal class ImageClickListener(private val updater: ScaleImageLayoutUpdater, private val imageView: AppCompatImageView) : View.OnClickListener {

    override fun onClick(v: View) {
        val viewSparseArray = SparseArray<ImageView>()
        // Only the tapped view is registered, keyed by the updater's index.
        viewSparseArray.put(updater.index, imageView)
        val helper: ImageWatcherHelper? = updater.layout.imageWatcherHelper
        // If the layout has no helper, the viewer is not opened. Each label is turned into a Uri
        // through UriUtils.parseUrl, and a null labels list is passed on as null.
        helper?.showImages(imageView, viewSparseArray, updater.labels?.map { UriUtils.parseUrl(it) })

        // 根据开关判断是否隐藏键盘
        if (updater.layout.autoHideKeyboard) {
            KeyboardUtil.hideSoftInput(v)
        }
        // The click is reported after the keyboard step, whether or not the viewer opened.
        ViewClickReporter.reportClick(v)
    }

}
