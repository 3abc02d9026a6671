/*
 * Implements the notch interface with the Android P DisplayCutout API. The two layout methods
 * rewrite the window's cutout mode, and the two queries read the cutout from the decor view's root
 * window insets.
 */
package com.liulishuo.kion.util.notch

import android.graphics.Rect
import android.os.Build
import android.view.Window
import android.view.WindowManager

import androidx.annotation.RequiresApi

/**
 * 基于 Android P DisplayCutout 接口的刘海屏适配
 */
class PNotchScreenSupport : INotchScreenSupport {

    @RequiresApi(Build.VERSION_CODES.P)
    override fun setWindowLayoutAroundNotch(window: Window) {
        val lp = window.attributes
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        // Assigning the attributes back to the window is what passes the changed cutout mode on to
        // it.
        window.attributes = lp
    }

    @RequiresApi(Build.VERSION_CODES.P)
    override fun setWindowLayoutBlockNotch(window: Window) {
        val lp = window.attributes
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
        window.attributes = lp
    }

    @RequiresApi(Build.VERSION_CODES.P)
    override fun hasNotchInScreen(window: Window): Boolean {
        // rootWindowInsets is null until the decor view is attached, so before then this returns
        // false and getNotchSize returns an empty list.
        val rootWindowInsets = window.decorView.rootWindowInsets
        val notchRegion = rootWindowInsets?.displayCutout
        return notchRegion?.run {
            // A cutout counts only if it insets at least one edge; all four insets at zero give
            // false.
            safeInsetTop != 0 || safeInsetBottom != 0
                    || safeInsetLeft != 0 || safeInsetRight != 0
        } ?: false
    }

    @RequiresApi(Build.VERSION_CODES.P)
    override fun getNotchSize(window: Window): List<Rect> {
        val list = mutableListOf<Rect>()
        val decorView = window.decorView
        val displayCutout = decorView.rootWindowInsets?.displayCutout
        displayCutout?.let {
            list.addAll(it.boundingRects)
        }
        return list
    }
}
