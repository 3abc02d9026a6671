/*
 * Small stateless helpers that change how a view reacts to touch, focus, padding, clipping and
 * scrolling. Several pairs of functions are aliases of one another. The touch-based helpers all
 * install through setOnTouchListener, so whichever helper runs last replaces the listener set
 * before it.
 */
package com.liulishuo.kion.util.layout

import android.annotation.SuppressLint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import com.liulishuo.kion.util.KeyboardUtil

/**
 * View helpers of the screens: a touch on a container hides the keyboard and takes the focus
 * (FocusOnTouchListener), scroll locks, and the password eye.
 */
object ViewUtils {

    /**
     * Touching the view hides the keyboard and moves the focus to the view.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setupAutoHideKeyboard(view: View?) {
        view ?: return
        // The view must be focusable in touch mode, or a touch could not move the focus off an
        // EditText onto this view.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.setOnTouchListener(FocusOnTouchListener(view))
    }

    /**
     * setupRootView, initRootLayout, setupContainer, setupLayout and adjustPosition each do
     * exactly what setupAutoHideKeyboard does; the ones that take a non-null View simply refuse
     * null at compile time.
     */
    fun setupRootView(view: View?) = setupAutoHideKeyboard(view)

    fun initRootLayout(view: View) = setupAutoHideKeyboard(view)

    fun setupContainer(view: View?) = setupAutoHideKeyboard(view)

    fun setupLayout(view: View) = setupAutoHideKeyboard(view)

    fun adjustPosition(view: View) = setupAutoHideKeyboard(view)

    /**
     * Keeps the content below the status bar.
     */
    fun applyImmersionPadding(view: View) {
        // The status bar height comes from the platform's own dimension resource, looked up by
        // name; if that id is missing the offset is 0.
        val id = view.resources.getIdentifier("status_bar_height", "dimen", "android")
        val top = if (id > 0) view.resources.getDimensionPixelSize(id) else 0
        // Adds to the existing top padding rather than replacing it: a top padding of 8 and a
        // status bar of 72 give 80. Calling this twice adds the offset twice.
        view.setPadding(view.paddingLeft, view.paddingTop + top, view.paddingRight, view.paddingBottom)
    }

    fun hideKeyboard(view: View?) {
        view?.let { KeyboardUtil.hideSoftInput(it) }
    }

    fun foldSoftInput(view: View) = hideKeyboard(view)

    fun setPasswordVisible(editText: EditText, visible: Boolean) {
        editText.transformationMethod = if (visible) {
            HideReturnsTransformationMethod.getInstance()
        } else {
            PasswordTransformationMethod.getInstance()
        }
        // Keeps the cursor at the end of the text after the switch; null text puts it at 0.
        editText.setSelection(editText.text?.length ?: 0)
    }

    /**
     * Children may draw outside their bounds (e.g. the raised blanks).
     */
    fun disableClip(view: ViewGroup) {
        // With both flags off, children may draw past their own bounds and into the padding area.
        view.clipChildren = false
        view.clipToPadding = false
    }

    fun prepareLayout(view: ViewGroup) = disableClip(view)

    /**
     * The view stops scrolling: touches on it are consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun lockScroll(view: View?) {
        // Returning true consumes every touch, so no scroll gesture reaches the view; this also
        // replaces any listener that setupAutoHideKeyboard set.
        view?.setOnTouchListener { _, _ -> true }
    }

    fun unlockScroll(view: View?) {
        // Clears whatever touch listener is set, including a FocusOnTouchListener installed
        // earlier.
        view?.setOnTouchListener(null)
    }

    /**
     * Scrolls to the bottom once the layout is done, so the part just shown is in sight.
     */
    fun adjustScroll(view: NestedScrollView) {
        // post defers the scroll until the current layout pass is done, when the content height is
        // final.
        view.post { view.fullScroll(View.FOCUS_DOWN) }
    }
}
