package com.liulishuo.kion.base.view

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View
import androidx.annotation.Dimension
import androidx.annotation.StyleRes
import androidx.annotation.VisibleForTesting

/**
 * 获取屏幕高度[px]
 * @receiver View
 * @return Int
 */
@get:Dimension(unit = Dimension.PX)
inline val View.screenHeight: Int
    get() = displayMetrics.heightPixels


/**
 * 获取屏幕宽度[px]
 * @receiver View
 * @return Int
 */
@get:Dimension(unit = Dimension.PX)
inline val View.screenWidth: Int
    get() = displayMetrics.widthPixels


/**
 * 获取Toolbar高度
 * @receiver Resources.Theme
 * @param styleRes Int
 * @return Int
 */
@Dimension(unit = Dimension.DP)
inline fun Resources.Theme.toolbarHeight(
        @StyleRes styleRes: Int
): Int {
    // Reads one attribute at index 0. It yields 0 if the theme does not define it.
    val typedArray = obtainStyledAttributes(intArrayOf(styleRes))
    val toolbarHeight = typedArray.getDimension(0, 0f).toInt()
    // The typed array is recycled after reading and must not be used afterwards.
    typedArray.recycle()
    return toolbarHeight
}

/**
 * System-wide metrics, not those of any particular context, so the View and Context extensions
 * ignore their receiver. This var can be reassigned to change every conversion.
 */
@VisibleForTesting
var displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics

/**
 * dp转为px
 * @receiver Float
 * @return Float
 */
@Dimension(unit = Dimension.PX)
inline fun Float.dpToPx(): Float = times(displayMetrics.density)

/**
 * px转为dp
 * @receiver Float
 * @return Float
 */
@Dimension(unit = Dimension.DP)
inline fun Float.pxToDp(): Float = div(displayMetrics.density)

/**
 * sp转为px
 * @receiver Float
 * @return Float
 */
@Dimension(unit = Dimension.SP)
inline fun Float.spToPx(): Float = times(displayMetrics.scaledDensity)

/**
 * dp转为px
 * @receiver Int
 * @return Int
 */
@Dimension(unit = Dimension.PX)
inline fun Int.dpToPx(): Int = (times(displayMetrics.density)).toInt()

/**
 * px转为dp
 * @receiver Int
 * @return Int
 */
@Dimension(unit = Dimension.DP)
inline fun Int.pxToDp(): Int = (div(displayMetrics.density)).toInt()

/**
 * sp转为px
 * @receiver Int
 * @return Int
 */
@Dimension(unit = Dimension.SP)
inline fun Int.spToPx(): Int = (times(displayMetrics.scaledDensity)).toInt()


@get:Dimension(unit = Dimension.PX)
inline val Context.screenHeight: Int
    get() = displayMetrics.heightPixels


@get:Dimension(unit = Dimension.PX)
inline val Context.screenWidth: Int
    get() = displayMetrics.widthPixels
