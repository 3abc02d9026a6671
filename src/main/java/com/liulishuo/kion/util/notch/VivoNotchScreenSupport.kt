/*
 * Handles the notch on vivo devices without using DisplayCutout. The layout methods set or clear
 * the full-screen and translucent-status window flags, along with the matching system UI layout
 * flags. hasNotchInScreen asks a hidden feature class through reflection. getNotchSize returns a
 * fixed rectangle built from display density and width.
 */
package com.liulishuo.kion.util.notch

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.annotation.RequiresApi

class VivoNotchScreenSupport : INotchScreenSupport {

    @RequiresApi(Build.VERSION_CODES.O)
    override fun setWindowLayoutAroundNotch(window: Window) {
        // These flags, with LAYOUT_FULLSCREEN below, let content be laid out into the status bar
        // area at the top of the screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun setWindowLayoutBlockNotch(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // The inv() masks clear only these two bits and keep any other system UI flags already
        // set.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_STABLE.inv() and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @SuppressLint("PrivateApi")
    override fun hasNotchInScreen(window: Window): Boolean {
        var hasNotch = false
        try {
            // vivo 通过隐藏类 FtFeature 查询是否为刘海屏
            if (featureClass == null)
                // The loaded class is cached in the companion object and shared by all instances,
                // so after one successful load it is not looked up again.
                featureClass = window.context.classLoader.loadClass("android.util.FtFeature")
            val method = requireNotNull(featureClass)
                .getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            // Any failure, such as a missing class or method or a failed cast, is swallowed and
            // leaves hasNotch false.
            hasNotch = method.invoke(featureClass, FEATURE_ID_NOTCH) as Boolean
        } catch (e: Exception) {
        }
        return hasNotch
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun getNotchSize(window: Window): List<Rect> {
        val list = mutableListOf<Rect>()
        val rect = Rect()
        val resources = window.context.resources
        val metrics = resources.displayMetrics
        val notchWidthInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, metrics)
            .toInt()
        val statusBarHeightInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27.0f, metrics)
            .toInt()
        // This centers the rectangle horizontally at the top edge. For example, with density 3.0
        // and widthPixels 1080, the width is 300px and the height 81px, which gives left 390,
        // right 690, top 0 and bottom 81.
        rect.left = (metrics.widthPixels - notchWidthInPx) / 2
        rect.right = rect.left + notchWidthInPx
        rect.top = 0
        rect.bottom = statusBarHeightInPx
        list.add(rect)

        return list
    }

    companion object {
        private var featureClass: Class<*>? = null
        private const val FEATURE_ID_NOTCH = 0x20
    }
}
