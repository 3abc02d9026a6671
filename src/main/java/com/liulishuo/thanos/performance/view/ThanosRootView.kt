/*
 * Wraps a page's content in a FrameLayout that reports its drawing through
 * PagePerformCollection.drawCallBack. Two flags track progress: drawn flips on the first draw, and
 * finished stops all reporting once finishDraw is called.
 */
package com.liulishuo.thanos.performance.view

import android.content.Context
import android.graphics.Canvas
import android.widget.FrameLayout
import com.liulishuo.thanos.performance.PagePerformCollection

/**
 * Wraps a page's content view and reports its draws for the page (host): the first draw, the
 * draws after it until finishDraw, or that it was detached without drawing anything.
 */
class ThanosRootView(context: Context, var host: Any?) : FrameLayout(context) {

    interface DrawCallBack {
        fun onFirstDraw(view: ThanosRootView, element: Any)
        fun onFinalDraw(view: ThanosRootView, element: Any)
        fun onNotDrawAnything(view: ThanosRootView, element: Any)
    }

    private var drawn = false
    private var finished = false

    init {
        // A ViewGroup starts with will-not-draw set; clearing it makes this view draw itself like
        // any other view.
        setWillNotDraw(false)
    }

    fun finishDraw() {
        finished = true
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val element = host ?: return
        if (finished) return
        // This runs after super has drawn the children. Draws 1, 2 and 3 before finishDraw give
        // onFirstDraw and then onFinalDraw twice, and a null host reports nothing.
        if (!drawn) {
            drawn = true
            PagePerformCollection.drawCallBack.onFirstDraw(this, element)
        } else {
            PagePerformCollection.drawCallBack.onFinalDraw(this, element)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val element = host ?: return
        if (!drawn && !finished) PagePerformCollection.drawCallBack.onNotDrawAnything(this, element)
    }
}
