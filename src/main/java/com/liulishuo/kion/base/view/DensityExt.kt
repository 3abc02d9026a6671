package com.liulishuo.kion.base.view

import android.content.Context

/**
 * Screen width in px.
 */
fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels

fun Int.dpToPxInt(): Int = dpToPx()

fun Float.dpToPxFloat(): Float = dpToPx()

fun Float.toPx(): Float = dpToPx()
