/*
 * Shows a single text message full-screen, centered over a parent view, using the
 * popup_window_guide layout. The window is set up once in init. Callers set the text with
 * setContent and then call show.
 */
package com.liulishuo.kion.util.popup

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.liulishuo.kion.R

class GuidePopup(context: Context) {
    private val popupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    private val tvContent: TextView

    init {
        // Inflated with no root, so the window's size comes from the MATCH_PARENT constructor
        // arguments.
        LayoutInflater.from(context).inflate(R.layout.popup_window_guide, null).run {
            popupWindow.contentView = this
            tvContent = findViewById(R.id.tvContent)
        }
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        // Focusable with the input method needed, so the keyboard can open and the window resizes
        // for it.
        popupWindow.isFocusable = true
    }

    /**
     * Returns this so that setContent(...).show(parent) can be chained.
     */
    fun setContent(content: String?): GuidePopup {
        tvContent.setText(content)
        return this
    }

    fun show(parent: View) {
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0)
    }
}
