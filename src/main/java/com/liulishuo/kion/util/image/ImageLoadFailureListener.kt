/*
 * Glide request listener that reacts only to failures: when a load fails and AppFileHelper reports
 * the files at path missing, it shows a centered short toast about the failed resource download. A
 * failure with the file present shows nothing. Both callbacks return false, so Glide still handles
 * the result itself, such as setting the loaded image or error placeholder on the target.
 */
package com.liulishuo.kion.util.image

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.liulishuo.kion.R
import com.liulishuo.kion.util.AppFileHelper

/**
 * 加载图片的失败监听器
 * 如果图片加载失败，会检查文件是否存在，如果文件不存在则提示用户下载资源失败
 */
class ImageLoadFailureListener<T>(
    val context: Context,
    /**
     * 图片本地绝对地址
     */
    val path: String
) : RequestListener<T> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean {
        if (!AppFileHelper.allFilesExist(path)) {
            // The toast is made with null text and filled by setText from the string resource
            // before being centered and shown.
            val toast = Toast.makeText(context, null, Toast.LENGTH_SHORT)
            toast.setText(context.getString(R.string.download_resource_failure))
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
        return false
    }

    override fun onResourceReady(
        resource: T,
        model: Any?,
        target: Target<T>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }
}
