/*
 * Without a context, the conversions fall back to the application's resources.
 */
package com.liulishuo.kion.util

import android.content.Context
import com.liulishuo.kion.base.BaseApplication

/**
 * Screen size and dp conversion for code without a view at hand.
 */
object DensityUtils {

    fun getScreenWidth(): Int = BaseApplication.application.resources.displayMetrics.widthPixels

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int =
        (dp * (context ?: BaseApplication.application).resources.displayMetrics.density + 0.5f).toInt()

    fun sp2px(context: Context?, sp: Float): Int =
        (sp * (context ?: BaseApplication.application).resources.displayMetrics.scaledDensity + 0.5f).toInt()
}
