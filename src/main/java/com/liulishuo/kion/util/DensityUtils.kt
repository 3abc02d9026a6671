package com.liulishuo.kion.util

import android.content.Context
import com.liulishuo.kion.base.BaseApplication

/**
 * Screen size and dp conversion for code without a view at hand.
 */
object DensityUtils {

    fun getScreenWidth(): Int = BaseApplication.application.resources.displayMetrics.widthPixels

    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
