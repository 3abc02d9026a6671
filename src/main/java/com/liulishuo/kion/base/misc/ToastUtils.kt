/*
 * Shows toasts centred on screen by reusing two cached Toast objects. One is a plain toast whose
 * text is replaced, and the other gets a freshly inflated custom layout. showToast drops null or
 * empty messages and, off the main thread, posts a ToastShowRunnable to the main looper. In both
 * cases createToast runs on the main thread. showMessage, show and showDevError all go through
 * showToast, and showDevError does so only outside production builds.
 */
package com.liulishuo.kion.base.misc

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.liulishuo.kion.base.BaseApplication
import com.liulishuo.kion.base.R
import com.liulishuo.kion.base.config.EnvResolver

object ToastUtils {

    /**
     * Both cached toasts are created lazily from the application context on first use and are
     * never cleared, so later calls reconfigure the same instances.
     */
    private var plainToast: Toast? = null

    private var customToast: Toast? = null

    fun obtainToast(context: Context?, message: String?, isLong: Boolean): Toast {
        return createToast(context, message, isLong)
    }

    @SuppressLint("ShowToast", "InflateParams")
    private fun createToast(context: Context? = null, message: String?, isLong: Boolean = false): Toast {
        val toastContext = context ?: BaseApplication.application
        if (plainToast == null) {
            plainToast = Toast.makeText(BaseApplication.application, "", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }
        }
        if (customToast == null) {
            customToast = Toast.makeText(BaseApplication.application, "", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }
        }
        // isLong picks the custom-layout toast. Its view is inflated again on each call from the
        // caller's context, or from the application context when none is given.
        if (isLong) {
            // custom layout toast
            return customToast!!.apply {
                duration = Toast.LENGTH_LONG
                view = LayoutInflater.from(toastContext).inflate(R.layout.view_custom_toast, null)
            }.also {
                it.view.findViewById<TextView>(R.id.tvToast).apply {
                    text = message
                }
            }
        } else {
            return plainToast!!.apply {
                // Both branches set LENGTH_LONG, so isLong chooses the layout rather than the
                // duration.
                duration = Toast.LENGTH_LONG
                setText(message)
            }
        }
    }

    fun showToast(context: Context? = null, message: String?, isLong: Boolean = false) {
        if (message.isNullOrEmpty()) {
            return
        }
        // Off the main thread, building and showing are deferred to the main looper instead of
        // running here.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post(ToastShowRunnable(context, message, isLong))
        } else {
            createToast(context, message, isLong).show()
        }
    }

    /**
     * The message is the throwable's toString, shown with the custom layout, and e may be null.
     */
    fun showDevError(e: Throwable?) {
        if (!EnvResolver.isProductionBuild()) {
            showToast(null, "dev msg :$e", true)
        }
    }


    fun showMessage(message: String?) {
        showToast(null, message, isLong = false)
    }

    fun show(
        @StringRes
        message: Int
    ) {
        showToast(null, BaseApplication.application.getString(message), isLong = false)
    }

}
