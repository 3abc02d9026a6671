/*
 * Requests a new layout of the status view held by the given KeyboardVisibilityListener when run.
 */
package com.liulishuo.kion.customview

internal class LayoutRequestRunnable(private val visibilityListener: KeyboardVisibilityListener) :
    Runnable {
    override fun run() {
        visibilityListener.listener.requestLayout()
    }
}
