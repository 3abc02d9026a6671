package com.liulishuo.kion.util

import android.view.View
import b.f.l.ia

class ViewAnimationListener constructor(private val view: View, private val startValue: Float, private val endValue: Float, private val duration: Long, private val onEndAction: (() -> Unit)?, private val onStartAction: (() -> Unit)?, private val onCancelAction: (() -> Unit)?) : ia {

    override fun t(animView: View?) {
        view.isClickable = true
        onEndAction?.invoke()
    }

    override fun z(animView: View?) {
        view.isClickable = false
        onCancelAction?.invoke()
    }

    override fun h(animView: View?) {
        view.isClickable = true
        onStartAction?.invoke()
    }
}
