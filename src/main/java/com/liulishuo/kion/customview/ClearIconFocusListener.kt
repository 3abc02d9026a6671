/*
 * Shows the ClearEditText's clear icon only while the field has focus, and hides it when focus
 * leaves.
 */
package com.liulishuo.kion.customview

import android.view.View

internal class ClearIconFocusListener(private val editText: ClearEditText) :
    View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        editText.setClearIconVisible(hasFocus)
    }
}
