/*
 * Works out soft-keyboard visibility on each global layout by subtracting the visible window frame
 * from the root view height. The state is stored in KeyboardDetector, and the listener is called
 * only when that state flips.
 */
package com.liulishuo.kion.keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * 键盘显示监听器
 */
class KeyboardLayoutListener(
    private val detector: KeyboardDetector,
    private val view: View
) : ViewTreeObserver.OnGlobalLayoutListener {
    
    override fun onGlobalLayout() {
        val r = Rect()
        view.getWindowVisibleDisplayFrame(r)
        // For example, a root of 1920 with a frame of 0..1100 gives 820, so the keyboard counts as
        // shown. A frame of 0..1845 gives 75, so it counts as hidden.
        val heightDiff = view.rootView.height - (r.bottom - r.top)
        
        // 如果高度差大于 200 像素，认为键盘显示
        if (heightDiff > 200) {
            if (!detector.isKeyboardShown()) {
                detector.setKeyboardShown(true)
                detector.getVisibilityListener()?.onVisibilityChanged(true)
            }
        } else {
            if (detector.isKeyboardShown()) {
                detector.setKeyboardShown(false)
                detector.getVisibilityListener()?.onVisibilityChanged(false)
            }
        }
    }
}
