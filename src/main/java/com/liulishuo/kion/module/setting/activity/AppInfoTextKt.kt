/*
 * Sets the text view from block, then appends a "label:text" line for it through the activity's
 * appendText.
 */
package com.liulishuo.kion.module.setting.activity

import android.widget.TextView

inline fun AppInfoActivity.appendInfoText(
        textId: Int,
        labelId: Int,
        block: () -> String?) {
    val textView = findViewById<TextView>(textId)
    textView?.let { it.text = block() }
    StringBuilder("${getString(labelId)}:")
            .append(textView.text)
            .append('\n').toString().let { appendText(it) }
}
