/*
 * Setters that an option view implements for its text, image and checked state.
 */
package com.liulishuo.kion.customview.question.mcp

interface OptionItem {
    fun setText(text: String?)
    fun setImage(uri: String)
    fun setChecked(checked: Boolean)
}
