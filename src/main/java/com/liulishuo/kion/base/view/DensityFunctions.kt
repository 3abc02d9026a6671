package com.liulishuo.kion.base.view

import android.content.Context

/**
 * The same conversions as DensityExt, called with the value as argument.
 */
fun getScreenWidth(context: Context): Int = context.getScreenWidth()

fun dpToPxInt(dp: Int): Int = dp.dpToPx()

fun dpIntToPx(dp: Int): Int = dp.dpToPx()

fun dpToPxFloat(dp: Float): Float = dp.dpToPx()
