/*
 * Shows and hides the soft keyboard through the system input method service. Opening goes through
 * a private toggle that only acts when the view is attached to a window. Hiding uses either the
 * activity's focused view or a given view's window token.
 */
package com.liulishuo.kion.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtil {

    private var logTag = "KeyBoardUtil"

    /**
     * Does nothing for a null view or one without a window token, meaning it is not attached yet.
     * Otherwise it flips the keyboard's current state, passing 0 as the show flags and type as the
     * hide flags.
     */
    private fun toggleSoftInput(view: View?, type: Int) {
        view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        view.windowToken?.let {
            imm.toggleSoftInput(0, type)
        }
    }

    /**
     * With no focused view there is no token to hide from, so the call is skipped.
     */
    fun hideKeyboard(ac: Activity) {
        val imm = ac.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = ac.currentFocus
        view?.windowToken?.let {
            imm.hideSoftInputFromWindow(it, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * This toggles rather than forces, so calling it while the keyboard is already up hides it;
     * openKeyboard behaves the same.
     */
    fun showKeyboard(view: View) {
        toggleSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Returns the input method manager's answer, or false when the service lookup or the call
     * throws.
     */
    fun hideSoftInput(view: View): Boolean {
        var result = false
        try {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            result = imm.hideSoftInputFromWindow(view.applicationWindowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.error(logTag + "hide VKB exception %s")
        }
        LogUtil.debug(logTag + "hide VKB result %B")
        return result
    }

    fun openKeyboard(view: View) {
        toggleSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS)
    }

}
