/*
 * Holds a keyboard-shown flag and an optional listener. setKeyboardShown only records the value
 * and never calls the listener itself.
 */
package com.liulishuo.kion.keyboard

/**
 * Remembers whether the soft keyboard is shown and whom to tell when that changes
 * (KeyboardLayoutListener updates it).
 */
class KeyboardDetector(private val visibilityListener: VisibilityListener? = null) {

    interface VisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    /**
     * Starts as false, so the keyboard counts as hidden until the first update.
     */
    private var keyboardShown = false

    fun isKeyboardShown(): Boolean = keyboardShown

    fun setKeyboardShown(shown: Boolean) {
        keyboardShown = shown
    }

    /**
     * Null when the detector was built without a listener.
     */
    fun getVisibilityListener(): VisibilityListener? = visibilityListener
}
