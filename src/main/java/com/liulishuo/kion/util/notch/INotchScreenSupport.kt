/*
 * One implementation per kind of device. Callers pass the Window whose cutout is queried, or whose
 * layout is switched between reaching into the notch and staying clear of it.
 */
package com.liulishuo.kion.util.notch

import android.graphics.Rect
import android.view.Window

/**
 * Notch (display cutout) handling of one kind of device.
 */
interface INotchScreenSupport {
    fun hasNotchInScreen(window: Window): Boolean

    fun getNotchSize(window: Window): List<Rect>

    /** Lets the window's content extend into the notch area. */
    fun setWindowLayoutAroundNotch(window: Window)

    /** Keeps the window's content out of the notch area. */
    fun setWindowLayoutBlockNotch(window: Window)
}
